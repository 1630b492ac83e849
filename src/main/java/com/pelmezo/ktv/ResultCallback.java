/*
 * Single-method callback that passes a BaseMediaPlayer to the receiver through onResult.
 */
package com.pelmezo.ktv;

public interface ResultCallback {
    void onResult(BaseMediaPlayer mp);
}
