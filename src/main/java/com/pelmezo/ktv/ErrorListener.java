/*
 * Receives a BaseMediaPlayer's errors as what and extra codes, answering with a boolean.
 */
package com.pelmezo.ktv;

public interface ErrorListener {
    boolean onError(BaseMediaPlayer player, int what, int extra);
}
