/*
 * View binding for the activity_folder layout. It looks up the fl_container, constraint_layout and
 * text_view_4 views under a root FrameLayout. Each view is required, and the first one that is
 * missing stops bind with an exception.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ActivityFolderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textView;

    @NonNull
    public static ActivityFolderBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup fails it still holds the id of the
        // first missing view. That id is used for the error message.
        int id = R.id.fl_container;
        FrameLayout frameLayout = rootView.findViewById(R.id.fl_container);
        if (frameLayout != null) {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraint_layout);
            if (constraintLayout != null) {
                id = R.id.text_view_4;
                TextView textView = rootView.findViewById(R.id.text_view_4);
                if (textView != null) {
                    return new ActivityFolderBinding((FrameLayout) rootView, frameLayout, constraintLayout, textView);
                }
            }
        }
        // The resource id is turned into its full resource name for the message. For example, a
        // missing text_view_4 is reported by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and added by hand only when asked. A null
        // parent together with attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.activity_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ActivityFolderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.constraintLayout = constraintLayout;
        this.textView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
