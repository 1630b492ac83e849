/*
 * Binds the item_fragment_set layout, a ConstraintLayout root, to typed view fields. inflate
 * creates and optionally attaches the tree, then calls bind. bind resolves two image views and two
 * text views and throws with the first missing id's name; on success every field is non-null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemFragmentSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances exist only after bind's checks.
     */
    private ItemFragmentSetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView titleView, @NonNull ImageView iconImage, @NonNull TextView title) {
        this.iconImage = iconImage;
        this.title = title;
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFragmentSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false; attaching is left to the branch below.
        View root = inflater.inflate(R.layout.item_fragment_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFragmentSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iconView is bound to R.id.icon_view_2, while iconImage below uses R.id.icon_image.
            id = R.id.icon_view_2;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // titleView here and title below are both looked up with R.id.title.
            id = R.id.title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.icon_image;
            // Looks only among the root's descendants, unlike the findViewById calls above.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
              break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
              break missingId;
            }

            // The cast is applied only on success, so a root of another type throws
            // ClassCastException after all four lookups passed.
            return new ItemFragmentSetBinding((ConstraintLayout) rootView, iconView, titleView, iconImage, title);
        }
        // Builds the readable resource name for the message; getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
