/*
 * Callback that receives a MediaPlayerApi and a progress value in milliseconds.
 */
package com.pelmezo.ktv;

public interface OnProgressListener {
    void onProgress(MediaPlayerApi mediaPlayer, int progressMs);
}
