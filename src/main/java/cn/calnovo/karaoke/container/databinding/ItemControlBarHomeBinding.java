/*
 * Binds the item_control_bar_home layout to typed fields. A caller goes through inflate, which
 * creates the tree and optionally attaches it, or calls bind directly with an already built root.
 * bind resolves each required view in a fixed order and returns an instance only when none is
 * missing; otherwise it throws with the missing id's name.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemControlBarHomeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the same root object in contentLayout too.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final FrameLayout iconLay;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    /**
     * Private, so every instance passes through the null checks in bind first.
     */
    private ItemControlBarHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconView,
            @NonNull FrameLayout contentLayout, @NonNull TextView titleView, @NonNull FrameLayout iconLay, @NonNull ImageView icon, @NonNull TextView name) {
        this.iconLay = iconLay;
        this.icon = icon;
        this.name = name;
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemControlBarHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot keeps inflate from adding the view, so it is attached at
        // most once, by the branch below.
        View root = inflater.inflate(R.layout.item_control_bar_home, parent, false);
        // Requires a non-null parent when true; the view is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlBarHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The same R.id.icon lookup fills iconView here and icon below.
            id = R.id.icon;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, but only after the
            // icon lookup has succeeded.
            FrameLayout contentLayout = (FrameLayout) rootView;

            id = R.id.title_view_6;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.icon_lay;
            // ViewBindings.findChildViewById skips the root and checks only views below it.
            FrameLayout iconLay = ViewBindings.findChildViewById(rootView, id);
            if (iconLay == null) {
              break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
              break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
              break missingId;
            }

            // Only reached when all five lookups returned a view.
            return new ItemControlBarHomeBinding((FrameLayout) rootView, iconView, contentLayout,
                    titleView, iconLay, icon, name);
        }
        // The resource name, not the raw integer, goes into the NullPointerException text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
