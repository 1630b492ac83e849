package com.pelmezo.ktv;

/** The video part of a player; Android's MediaPlayer decodes it. */
public class VideoPlayer extends AndroidMediaPlayer {
    public VideoPlayer(boolean video, boolean hardwareMode) {
    }
}
