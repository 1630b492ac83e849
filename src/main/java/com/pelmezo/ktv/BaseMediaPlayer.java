/*
 * Is the common base of the players and forwards calls to another player. Each call that
 * iThunderPlayer could answer is handed to it when set. Without it, commands are dropped and
 * queries answer 0 or false. The six listeners and the data source and surfaces are also stored
 * here. attach hands only the stored listeners to a newly installed player, so callers may set
 * listeners before or after attaching.
 */
package com.pelmezo.ktv;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.pelmezo.android.stb.util.model.SurfaceFrameInfo;
import com.pelmezo.ktv.thunderstream.MediaRequest;

import java.util.List;

/**
 * The players' common form. A player that plays by itself overrides the calls; this base hands
 * each call on to the player it holds in iThunderPlayer, if any, and keeps the listeners so that a
 * player attached later gets them too.
 */
public abstract class BaseMediaPlayer {
    /**
     * The player that calls are forwarded to. It stays null until attach, and while it is null
     * this base plays nothing itself.
     */
    protected BaseMediaPlayer iThunderPlayer;
    /**
     * Kept only here. attach does not pass the data source or the surfaces on, so a player
     * attached later gets them only through a new setDataSource or setFramesSurfaces call.
     */
    protected MediaRequest mediaSource;
    protected List<SurfaceFrameInfo> mSurfaces;
    protected PlaybackCompletionListener onCompletionListener;
    protected OnEventListener onPreparedListener;
    protected PlaybackSeekListener onSeekCompleteListener;
    protected VideoSizeListener mInfoListener;
    protected ErrorListener onErrorListener;
    protected BufferingUpdateListener onBufferingUpdateListener;

    public abstract String getName();

    /** The player for the native engine's video and audio; here Android's MediaPlayer. */
    protected BaseMediaPlayer createThunderPlayer(boolean video, boolean hardwareMode) {
        return new VideoPlayer(video, hardwareMode);
    }

    /** Makes player the one that plays, with this player's listeners. */
    protected void attach(BaseMediaPlayer player) {
        // Replaces any previously attached player without stopping or releasing it.
        iThunderPlayer = player;
        // Only non-null listeners are copied, so a listener the new player already has is kept
        // when this base has none of that kind.
        if (onCompletionListener != null) player.setOnCompletionListener(onCompletionListener);
        if (onPreparedListener != null) player.setOnPreparedListener(onPreparedListener);
        if (onSeekCompleteListener != null) player.setOnSeekCompleteListener(onSeekCompleteListener);
        if (mInfoListener != null) player.setOnInfoListener(mInfoListener);
        if (onErrorListener != null) player.setOnErrorListener(onErrorListener);
        if (onBufferingUpdateListener != null) player.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    /**
     * Stores the request even with no player attached, then forwards it to the attached player, if
     * any.
     */
    public void setDataSource(MediaRequest request) {
        mediaSource = request;
        if (iThunderPlayer != null) iThunderPlayer.setDataSource(request);
    }

    /**
     * Stores the list in mSurfaces. With no player attached, nothing else happens.
     */
    public void setFramesSurfaces(List<SurfaceFrameInfo> surfaces) {
        mSurfaces = surfaces;
        if (iThunderPlayer != null) iThunderPlayer.setFramesSurfaces(surfaces);
    }

    /**
     * Stores null in mSurfaces before forwarding the clear to the attached player.
     */
    public void clearFramesSurfaces() {
        mSurfaces = null;
        if (iThunderPlayer != null) iThunderPlayer.clearFramesSurfaces();
    }

    /**
     * Does nothing until a player is attached. Calls made before attach are not replayed later.
     */
    public void prepareAsync() {
        if (iThunderPlayer != null) iThunderPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        if (iThunderPlayer != null) iThunderPlayer.setSurface(surface);
    }

    public void setSecondSurface(Surface surface, SurfaceHolder holder) {
        if (iThunderPlayer != null) iThunderPlayer.setSecondSurface(surface, holder);
    }

    public void setVolume(int volume) {
        if (iThunderPlayer != null) iThunderPlayer.setVolume(volume);
    }

    /**
     * The results here stand for no player: 0 from setTone, and false from setAudioChannelMode. An
     * attached player's own answers come back unchanged.
     */
    public int setTone(int value) {
        return iThunderPlayer != null ? iThunderPlayer.setTone(value) : 0;
    }

    public boolean setAudioChannelMode(int mode) {
        return iThunderPlayer != null && iThunderPlayer.setAudioChannelMode(mode);
    }

    public int setAudioChannel(int channel) {
        return iThunderPlayer != null ? iThunderPlayer.setAudioChannel(channel) : 0;
    }

    public int getAudioChannelStatus() {
        return iThunderPlayer != null ? iThunderPlayer.getAudioChannelStatus() : 0;
    }

    public void start() {
        if (iThunderPlayer != null) iThunderPlayer.start();
    }

    public void stop() {
        if (iThunderPlayer != null) iThunderPlayer.stop();
    }

    /**
     * false means either that no player is attached or that the attached player refused to pause.
     */
    public boolean pause() {
        return iThunderPlayer != null && iThunderPlayer.pause();
    }

    public void resume() {
        if (iThunderPlayer != null) iThunderPlayer.resume();
    }

    public void reset() {
        if (iThunderPlayer != null) iThunderPlayer.reset();
    }

    public void seek(long msTime) {
        if (iThunderPlayer != null) iThunderPlayer.seek(msTime);
    }

    public void setLoopPlay(boolean loop) {
        if (iThunderPlayer != null) iThunderPlayer.setLoopPlay(loop);
    }

    public boolean isLoopPlay() {
        return iThunderPlayer != null && iThunderPlayer.isLoopPlay();
    }

    public boolean isPlaying() {
        return iThunderPlayer != null && iThunderPlayer.isPlaying();
    }

    /**
     * Position and duration are 0 with no player attached, so a caller cannot tell an empty player
     * from one at its start.
     */
    public long getCurrentPosition() {
        return iThunderPlayer != null ? iThunderPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return iThunderPlayer != null ? iThunderPlayer.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return iThunderPlayer != null ? iThunderPlayer.getAudioSessionId() : 0;
    }

    public int getAudioStreamCount() {
        return iThunderPlayer != null ? iThunderPlayer.getAudioStreamCount() : 0;
    }

    public boolean selectAudioStream(int index) {
        return iThunderPlayer != null && iThunderPlayer.selectAudioStream(index);
    }

    /**
     * Each listener setter stores the listener first, so attach can hand it to a later player,
     * then forwards it to the current one. Passing null clears the stored listener. attach will
     * then skip that kind.
     */
    public void setOnCompletionListener(PlaybackCompletionListener l) {
        onCompletionListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnCompletionListener(l);
    }

    public void setOnPreparedListener(OnEventListener l) {
        onPreparedListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnPreparedListener(l);
    }

    public void setOnSeekCompleteListener(PlaybackSeekListener l) {
        onSeekCompleteListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnSeekCompleteListener(l);
    }

    public void setOnInfoListener(VideoSizeListener l) {
        mInfoListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnInfoListener(l);
    }

    public void setOnErrorListener(ErrorListener l) {
        onErrorListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnErrorListener(l);
    }

    public void setOnBufferingUpdateListener(BufferingUpdateListener l) {
        onBufferingUpdateListener = l;
        if (iThunderPlayer != null) iThunderPlayer.setOnBufferingUpdateListener(l);
    }
}
