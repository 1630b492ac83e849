/*
 * Binds the pop_child_mode_intercept layout, whose FrameLayout root holds one required
 * LinearLayout, plus llRoot found among its children. inflate builds the layout, may add it to a
 * parent and calls bind. bind checks both views and throws a NullPointerException naming whichever
 * is missing, checking view_cancle_input_child_md5 first.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopChildModeInterceptBinding implements ViewBinding {
    @NonNull
    public final LinearLayout clyNun;
    /**
     * Set to the root by bind, so it is the same object that getRoot returns.
     */
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llRoot;

    private PopChildModeInterceptBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout2, @NonNull LinearLayout llRoot) {
        this.llRoot = llRoot;
        this.rootView = frameLayout;
        this.clyNun = linearLayout;
        this.frameLayout = frameLayout2;
    }

    @NonNull
    public static PopChildModeInterceptBinding bind(@NonNull View view) {
        // view.findViewById can also match the root itself. Because this check runs before the
        // llRoot check, the message names view_cancle_input_child_md5 when both views are missing.
        LinearLayout linearLayout = view.findViewById(R.id.view_cancle_input_child_md5);
        if (linearLayout != null) {
            LinearLayout llRoot = ViewBindings.findChildViewById(view, R.id.ll_root);
            if (llRoot == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_root)));
            }

            // The root is cast twice and stored both as rootView and as the public frameLayout
            // field. A root that is not a FrameLayout throws ClassCastException here.
            return new PopChildModeInterceptBinding((FrameLayout) view, linearLayout, (FrameLayout) view, llRoot);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.view_cancle_input_child_md5)));
    }

    @NonNull
    public static PopChildModeInterceptBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. addView runs separately and needs a
        // non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.pop_child_mode_intercept, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so if it throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
