package com.calnovo.epg.page;

import android.view.View;

/**
 * Hears focus leave a page at its left, right or top edge (priority is the page's load priority).
 */
public interface PageNavigator {
    void onBoundaryLeft(int priority, View view);

    void onBoundaryRight(int priority, View view);

    void onBoundaryUp(int priority, View view);
}
