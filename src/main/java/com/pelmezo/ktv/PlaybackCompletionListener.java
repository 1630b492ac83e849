/*
 * Called with the player when playback ends; MediaSourceInitializer moves to the completed state
 * on it.
 */
package com.pelmezo.ktv;

public interface PlaybackCompletionListener {
	void onCompletion(BaseMediaPlayer BaseMediaPlayer);
}
