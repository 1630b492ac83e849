/*
 * Receives the BaseMediaPlayer whose seek has completed.
 */
package com.pelmezo.ktv;

public interface PlaybackSeekListener {
    void onSeekComplete(BaseMediaPlayer player);
}
