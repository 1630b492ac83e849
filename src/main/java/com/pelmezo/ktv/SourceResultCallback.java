/*
 * Single-method callback that delivers a MediaPlayerApi source to the caller.
 */
package com.pelmezo.ktv;

public interface SourceResultCallback {
    void onResult(MediaPlayerApi source);
}
