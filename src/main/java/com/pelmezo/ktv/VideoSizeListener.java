/*
 * Callback given the player and its new video width and height.
 */
package com.pelmezo.ktv;

public interface VideoSizeListener {
	public void onSizeChanged(BaseMediaPlayer player, int width, int height);
}
