package com.pelmezo.ktv;

/** Receives the player that has stopped. */
public interface ResultCallback2 {
    void onResult(MediaPlayerApi player);
}
