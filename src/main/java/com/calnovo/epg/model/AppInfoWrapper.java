package com.calnovo.epg.model;

/**
 * An app shown on a page: its package and the id of the item view that shows it.
 */
public class AppInfoWrapper {
    private final String packageName;
    private final int viewId;

    public AppInfoWrapper(String packageName, int viewId) {
        this.packageName = packageName;
        this.viewId = viewId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getViewId() {
        return viewId;
    }
}
