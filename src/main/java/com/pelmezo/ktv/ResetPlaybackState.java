/*
 * Player state whose reset sets the player to its initialized state, then notifies that playback
 * stopped and then that it completed.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;

public class ResetPlaybackState extends PlayerState {

    public String tag = ResetPlaybackState.class.getSimpleName();
    public ResetPlaybackState(ThunderMediaPlayer mediaPlayer) {
        super(mediaPlayer);
    }

    @Override
    public void reset() {
        this.player.setCurMediaPlayState(this.player.getMediaPlayStateInitialized());
        this.player.notifyStopped();
        this.player.notifyComplete();
    }

    @Override
    public String getName() {
        return tag;
    }
}
