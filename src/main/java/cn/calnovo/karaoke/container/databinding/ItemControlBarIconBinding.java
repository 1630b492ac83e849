/*
 * Binds the item_control_bar_icon layout, whose root is a LinearLayout, to typed view fields.
 * inflate builds and optionally attaches the tree, then delegates to bind. bind checks every
 * required id in order and throws on the first one absent; otherwise it returns an instance
 * holding all references.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemControlBarIconBinding implements ViewBinding {
    /**
     * Also stored as contentLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout iconLay;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    /**
     * Private, so only bind creates instances, after verifying every view.
     */
    private ItemControlBarIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
            @NonNull LinearLayout contentLayout, @NonNull TextView titleView, @NonNull LinearLayout iconLay, @NonNull ImageView icon, @NonNull TextView name) {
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
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemControlBarIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false still lets parent supply layout parameters while leaving the add to
        // the branch below.
        View root = inflater.inflate(R.layout.item_control_bar_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlBarIconBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iconView and icon below are both resolved from R.id.icon.
            id = R.id.icon;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after the icon
            // check.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.title_view_6;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.icon_lay;
            // Searches descendants of the root only, unlike findViewById, which can also match the
            // root.
            LinearLayout iconLay = ViewBindings.findChildViewById(rootView, id);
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

            // Root appears twice, as rootView and as contentLayout.
            return new ItemControlBarIconBinding((LinearLayout) rootView, iconView, contentLayout,
                    titleView, iconLay, icon, name);
        }
        // getResourceName builds the readable id for the message and throws itself if the id is
        // unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
