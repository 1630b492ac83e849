/*
 * Single-method callback that delivers a MediaPlayerApi result.
 */
package com.pelmezo.ktv;

public interface CacheResultCallback {
    void onResult(MediaPlayerApi source);
}
