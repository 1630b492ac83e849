package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The text comment layer drawn as a plain view, redrawn every frame while comments remain.
 */
public class DanmuViewText extends View implements DanmuViewAction {

    private final DanmuLanes lanes = new DanmuLanes();

    public DanmuViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The comments are made at this scale already (DanmuItem.initSpecSize); the layer keeps none. */
    public void setCustomScale(float scale) {
    }

    @Override
    public void addItemToHead(DanmuItem item) {
        lanes.addToHead(getContext(), item);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lanes.drawFrame(canvas, getWidth(), getHeight())) {
            postInvalidateOnAnimation();
        }
    }
}
