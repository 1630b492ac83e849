/*
 * Implements ViewBinding over a LinearLayout root, and its only behaviour is getRoot returning the
 * rootView field.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemControlBarVolumeBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
