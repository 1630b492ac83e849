package org.byteam.superadapter;

import android.view.View;

/**
 * Stand-in for SuperAdapter's OnItemLongClickListener (org.byteam.superadapter), written for this
 * project from its caller (FragmentAppGroup): a long click on a row.
 */
public interface OnItemLongClickListener {

    void onItemLongClick(View itemView, int viewType, int position);
}
