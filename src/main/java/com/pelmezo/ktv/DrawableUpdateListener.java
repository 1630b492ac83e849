/*
 * Callback that receives a MediaPlayerApi through onUpdate.
 */
package com.pelmezo.ktv;

public interface DrawableUpdateListener {
	public void onUpdate(MediaPlayerApi player);
}
