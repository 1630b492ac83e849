/*
 * Receives the MediaPlayerApi player whose seek has completed.
 */
package com.pelmezo.ktv;

public interface SeekListener {
    void onSeekComplete(MediaPlayerApi player);
}
