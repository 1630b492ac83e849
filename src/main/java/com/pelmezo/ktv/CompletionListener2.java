package com.pelmezo.ktv;

/**
 * Called when a BaseMediaPlayer finishes playing its source.
 */
public interface CompletionListener2 {
	void onCompletion(BaseMediaPlayer BaseMediaPlayer);
}
