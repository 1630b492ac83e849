package com.pelmezo.ktv;

import android.view.ViewGroup;

/**
 * The windows that players show video in on the TV output. While enabled is false players draw on
 * their own surfaces only.
 */
public class TvDisplayManager {
    private static final TvDisplayManager INSTANCE = new TvDisplayManager();
    public volatile boolean enabled;

    public static TvDisplayManager getInstance() {
        return INSTANCE;
    }

    public RenderRegion createWindow(int x, int y, int width, int height) {
        return new RenderRegion(x, y, width, height);
    }

    /** Moves the window's view to its bounds. */
    public void updateWindow(RenderRegion window) {
        if (window.surfaceView != null && window.surfaceView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = window.surfaceView.getLayoutParams();
            lp.width = window.bounds.width();
            lp.height = window.bounds.height();
            window.surfaceView.setLayoutParams(lp);
            window.surfaceView.setX(window.bounds.left);
            window.surfaceView.setY(window.bounds.top);
        }
    }
}
