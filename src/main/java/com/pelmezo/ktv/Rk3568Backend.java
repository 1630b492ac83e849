package com.pelmezo.ktv;

import android.media.MediaPlayer;

/**
 * The RK3568 board's backend. Its vendor player extensions are not part of this project, so it
 * plays through the default MediaPlayer calls.
 */
public class Rk3568Backend extends DefaultBackend {
    public Rk3568Backend(MediaPlayer mediaPlayer, int id) {
        super(mediaPlayer, id);
    }
}
