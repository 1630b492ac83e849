/*
 * A callback that gets the player and its buffering progress in percent.
 */
package com.pelmezo.ktv;

public interface BufferingUpdateListener {
    void onBufferingUpdate(BaseMediaPlayer player, int percent);
}
