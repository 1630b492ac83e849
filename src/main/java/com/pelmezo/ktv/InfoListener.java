package com.pelmezo.ktv;

/** Receives a player's errors with their what and extra codes. */
public interface InfoListener {
    void onError(MediaPlayerApi player, int what, int extra);
}
