package com.pelmezo.ktv;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;

/**
 * One state of a ThunderMediaPlayer. The player hands each call to its current state; this base
 * answers as a state that has a source but doesn't play: queries and settings go to the playing
 * engine, start and resume start it.
 */
public class PlayerState {
    /** The owning player, under the names the states use. */
    protected final ThunderMediaPlayer player, mediaPlayer, thunderMediaPlayer;
    /** The owner's engine, which plays the source. */
    protected final BaseMediaPlayer iThunderPlayer;
    private final String name;

    public PlayerState(ThunderMediaPlayer player) {
        this(player, null);
    }

    public PlayerState(ThunderMediaPlayer player, String name) {
        this.player = this.mediaPlayer = this.thunderMediaPlayer = player;
        this.iThunderPlayer = player.getEngine();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Called when the player makes this state its current one. */
    public void enter() {
    }

    public void prepare() {
    }

    public void start() {
        iThunderPlayer.start();
        player.setCurMediaPlayState(player.getMediaPlayStateStarted());
    }

    public void resume() {
        start();
    }

    public boolean pause() {
        return false;
    }

    public void stop() {
        iThunderPlayer.stop();
        player.setCurMediaPlayState(player.getMediaPlayStateStoped());
    }

    public void reset() {
        iThunderPlayer.reset();
        player.setCurMediaPlayState(player.getMediaPlayStateIdle());
    }

    public void seek(long time) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return iThunderPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return iThunderPlayer.getDuration();
    }

    public void setSurface(Surface surface) {
        iThunderPlayer.setSurface(surface);
    }

    public void setSecondSurface(Surface surface, SurfaceHolder holder) {
        iThunderPlayer.setSecondSurface(surface, holder);
    }

    public void setVolume(int volume) {
        iThunderPlayer.setVolume(volume);
    }

    public int setTone(int tone) {
        return iThunderPlayer.setTone(tone);
    }

    public void applyTone() {
        iThunderPlayer.setTone(player.getToneValue());
    }
}
