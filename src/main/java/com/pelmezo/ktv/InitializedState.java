/*
 * Player state whose entry sets the player's current media play state to the player's initialized
 * value; getName returns the simple class name.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;

public class InitializedState extends PlayerState {

    public String tag = InitializedState.class.getSimpleName();

    public InitializedState(ThunderMediaPlayer mMediaPlayer) {
        super(mMediaPlayer);
    }

    @Override
    public void enter() {
        mediaPlayer.setCurMediaPlayState(mediaPlayer.getMediaPlayStateInitialized());
    }

    @Override
    public String getName() {
        return tag;
    }
}
