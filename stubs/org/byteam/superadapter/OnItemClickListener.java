package org.byteam.superadapter;

import android.view.View;

/**
 * Stand-in for SuperAdapter's OnItemClickListener (org.byteam.superadapter), written for this
 * project from its callers: a click on a row.
 */
public interface OnItemClickListener {

    void onItemClick(View itemView, int viewType, int position);
}
