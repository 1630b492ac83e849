/*
 * Gives typed access to the views of the item_control_bar_home2 layout. inflate creates the tree,
 * adds it to the parent if asked, and passes the root to bind. bind looks up each required view in
 * turn and builds an instance only when all of them are present; otherwise it throws with the
 * missing id's resource name.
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

public final class ItemControlBarHome2Binding implements ViewBinding {
    /**
     * Same object as contentLayout; bind passes the one root for both.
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
     * Only bind calls this, after all seven references were found.
     */
    private ItemControlBarHome2Binding(@NonNull FrameLayout rootView, @NonNull ImageView iconView,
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
    public static ItemControlBarHome2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only shapes layout parameters and the add
        // happens explicitly below.
        View root = inflater.inflate(R.layout.item_control_bar_home2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlBarHome2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iconView comes from R.id.icon through findViewById, and icon is taken from the same
            // id again below through ViewBindings.
            id = R.id.icon;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // The cast comes after the first lookup, so a missing icon is reported before a wrong
            // root type; a root that is not a FrameLayout throws ClassCastException here.
            FrameLayout contentLayout = (FrameLayout) rootView;

            id = R.id.title_view_6;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.icon_lay;
            // findChildViewById looks only at the root's descendants, so an id carried by the root
            // itself does not count as found.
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

            // rootView and contentLayout receive the same object.
            return new ItemControlBarHome2Binding((FrameLayout) rootView, iconView, contentLayout,
                    titleView, iconLay, icon, name);
        }
        // Converts the failing id to its resource name for the message; this call itself throws if
        // the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
