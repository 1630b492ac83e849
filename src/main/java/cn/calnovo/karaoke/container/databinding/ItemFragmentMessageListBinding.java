/*
 * Implements ViewBinding for a RelativeLayout root, with getRoot returning whatever the rootView
 * field holds.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFragmentMessageListBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
