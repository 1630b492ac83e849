package com.pelmezo.ktv;

/** Receives a player's info codes (3: the first video frame is shown). */
public interface PrepareListener {
    void onInfo(MediaPlayerApi player, int what, int extra);
}
