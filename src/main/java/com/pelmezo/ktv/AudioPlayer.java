package com.pelmezo.ktv;

/** One audio part of a player, fed from a stream; Android's MediaPlayer decodes it. */
public class AudioPlayer extends AndroidMediaPlayer {
}
