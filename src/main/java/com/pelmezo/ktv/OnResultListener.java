/*
 * Callback interface with one method that takes a BaseMediaPlayer.
 */
package com.pelmezo.ktv;

public interface OnResultListener {
    void onResult(BaseMediaPlayer mediaPlayer);
}
