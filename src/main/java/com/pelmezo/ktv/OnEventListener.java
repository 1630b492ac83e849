package com.pelmezo.ktv;

/** Called when a BaseMediaPlayer has prepared its source. */
public interface OnEventListener {
    void onEvent(BaseMediaPlayer player);
}
