package com.pelmezo.ktv;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;

/** A window on the TV output: its bounds and the SurfaceView that shows video there. */
public class RenderRegion {
    public final Rect bounds = new Rect();
    public SurfaceView surfaceView;

    public RenderRegion(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    /** Returns whether the bounds changed. */
    public boolean setBounds(int x, int y, int width, int height) {
        Rect next = new Rect(x, y, x + width, y + height);
        if (next.equals(bounds)) {
            return false;
        }
        bounds.set(next);
        return true;
    }

    public Surface getSurface() {
        return surfaceView == null ? null : surfaceView.getHolder().getSurface();
    }
}
