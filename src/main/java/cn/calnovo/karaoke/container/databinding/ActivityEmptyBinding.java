/*
 * View binding for the activity_empty layout. Its root FrameLayout also serves as the container,
 * so both fields point to one view.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ActivityEmptyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static ActivityEmptyBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout, or the cast throws. A null root throws a
        // NullPointerException with the message "rootView".
        if (rootView != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            return new ActivityEmptyBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. When attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ActivityEmptyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
