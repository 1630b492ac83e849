package com.pelmezo.player.playerjni.thunderapi;

import android.media.MediaPlayer;

/**
 * Stand-in for the native player library's MediaConfig, which tunes a board's MediaPlayer after
 * its source is set. That library can't be loaded on a JVM; the player keeps Android's settings.
 */
public class MediaConfig {
    public static void nativeMediaConfig(MediaPlayer mediaPlayer) {
    }
}
