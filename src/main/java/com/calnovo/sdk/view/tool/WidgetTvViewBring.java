package com.calnovo.sdk.view.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws one child (the focused one) last, over its neighbours, without moving it in the child
 * list: the layout enables children drawing order and asks getChildDrawingOrder here.
 */
public class WidgetTvViewBring {
    private int position = -1;

    public WidgetTvViewBring(ViewGroup layout) {
    }

    public void bringChildToFront(ViewGroup layout, View child) {
        position = layout.indexOfChild(child);
        layout.invalidate();
    }

    public int getChildDrawingOrder(int childCount, int i) {
        if (position < 0 || position >= childCount) return i;
        if (i == childCount - 1) return position;
        return i < position ? i : i + 1;
    }
}
