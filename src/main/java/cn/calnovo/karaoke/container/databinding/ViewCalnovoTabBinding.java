/*
 * Binds a layout whose root is itself a MainTitleButton2, with no child views to look up. inflate
 * creates the view unattached, adds it to the parent on request, and passes it to bind, which only
 * checks for null and casts.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import com.calnovo.sdk.view.titleview.MainTitleButton2;

public final class ViewCalnovoTabBinding implements ViewBinding {
    @NonNull
    private final MainTitleButton2 rootView;

    private ViewCalnovoTabBinding(@NonNull MainTitleButton2 rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MainTitleButton2 getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCalnovoTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_calnovo_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCalnovoTabBinding bind(@NonNull View rootView) {
        // The explicit null check gives a message naming the parameter; a non-null root of another
        // type fails at the cast with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewCalnovoTabBinding((MainTitleButton2) rootView);
    }
}
