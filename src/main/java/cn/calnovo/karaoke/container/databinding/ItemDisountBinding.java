/*
 * Binds the item_disount layout, a FrameLayout root with two text views and two separator views,
 * to typed fields. inflate builds the tree, optionally attaches it, and calls bind. bind resolves
 * all four views and throws with the name of the first missing id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemDisountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView;

    /**
     * Plain View, so any view type with the divider_view id is accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView discountName;

    /**
     * Resolved from R.id.divder through ViewBindings, separately from dividerView.
     */
    @NonNull
    public final View divder;

    /**
     * Private; only bind constructs instances.
     */
    private ItemDisountBinding(@NonNull FrameLayout rootView, @NonNull TextView textView,
            @NonNull View dividerView, @NonNull TextView discountName, @NonNull View divder) {
        this.discountName = discountName;
        this.divder = divder;
        this.rootView = rootView;
        this.textView = textView;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDisountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false here; the explicit add below is the only attach.
        View root = inflater.inflate(R.layout.item_disount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDisountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field textView is bound to R.id.dialog_title_2.
            id = R.id.dialog_title_2;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.discount_name;
            // ViewBindings.findChildViewById checks only the root's descendants, so an id on the
            // root itself is not found here.
            TextView discountName = ViewBindings.findChildViewById(rootView, id);
            if (discountName == null) {
              break missingId;
            }
            id = R.id.divder;
            View divder = ViewBindings.findChildViewById(rootView, id);
            if (divder == null) {
              break missingId;
            }

            // The root is cast only on success, so a root that is not a FrameLayout throws
            // ClassCastException after all four lookups passed.
            return new ItemDisountBinding((FrameLayout) rootView, textView, dividerView, discountName, divder);
        }
        // getResourceName supplies the readable id for the exception and throws itself if the id
        // is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
