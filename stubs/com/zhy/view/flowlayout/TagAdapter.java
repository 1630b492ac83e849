package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for FlowLayout's TagAdapter (com.zhy.view.flowlayout), written for this project from
 * its callers (FragmentSearch): the tags over a list, whose view each caller makes.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data.size();
    }

    View getView(FlowLayout parent, int position) {
        return getView(parent, position, data.get(position));
    }

    /** Rebuilds the tags of the layout this adapter is in from the list as it is now. */
    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }
}
