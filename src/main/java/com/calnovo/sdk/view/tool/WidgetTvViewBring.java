package com.calnovo.sdk.view.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws one child of a layout above the others (the focused one, which may be scaled up) without
 * moving it in the child list, so that focus order stays as laid out. The layout hands its
 * bringChildToFront and getChildDrawingOrder calls here.
 */
public class WidgetTvViewBring {

    private int frontIndex = -1;

    public WidgetTvViewBring(ViewGroup layout) {
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
    }

    public void bringChildToFront(ViewGroup layout, View child) {
        frontIndex = layout.indexOfChild(child);
        layout.invalidate();
    }

    /** Swaps the front child with the last one drawn. */
    public int getChildDrawingOrder(int childCount, int i) {
        if (frontIndex < 0 || frontIndex >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return frontIndex;
        }
        return i == frontIndex ? childCount - 1 : i;
    }
}
