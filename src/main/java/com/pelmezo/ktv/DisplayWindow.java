/*
 * Shows layer views full-size on a secondary display as a Presentation. setBounds places and sizes
 * the window in pixels, and setLayers replaces the shown views with the given list.
 */
package com.pelmezo.ktv;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

/** A window on a display (the TV output) that stacks the layer views, first at the bottom. */
public class DisplayWindow extends Presentation {
    private final FrameLayout content;

    public DisplayWindow(Context context, Display display) {
        super(context, display);
        content = new FrameLayout(getContext());
        setContentView(content);
    }

    public void setBounds(int x, int y, int width, int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With TOP and START gravity, x and y are offsets from the display's top-left corner
        // instead of its centre.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    public void setLayers(List<View> layers) {
        // The old views are removed first, so calling setLayers twice shows only the second list.
        content.removeAllViews();
        for (View layer : layers) {
            content.addView(layer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
