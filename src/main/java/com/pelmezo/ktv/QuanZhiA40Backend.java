package com.pelmezo.ktv;

import android.media.MediaPlayer;

/**
 * The Allwinner A40 board's backend. Its vendor player extensions are not part of this project,
 * so it plays through the default MediaPlayer calls.
 */
public class QuanZhiA40Backend extends DefaultBackend {
    public QuanZhiA40Backend(MediaPlayer mediaPlayer, int id) {
        super(mediaPlayer, id);
    }
}
