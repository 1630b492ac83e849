package com.pelmezo.ktv;

/** Receives the player that has stopped. */
public interface StopResultCallback {
    void onResult(MediaPlayerApi player);
}
