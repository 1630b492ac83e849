/*
 * Gives typed access to the views of the item_control_bar_video layout, a LinearLayout root
 * holding a first and second group of icon and label plus a divider, and a second set of left and
 * right icon, name and container views. inflate builds and optionally attaches the tree, then
 * calls bind. bind resolves all fifteen views below the root in a fixed order and throws at the
 * first id it cannot find, so a returned instance never holds a null field.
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
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemControlBarVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as the private rootView; bind passes the root for both.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Typed as plain View, so any view class carrying the divider id satisfies bind.
     */
    @NonNull
    public final View divider;

    /**
     * Also typed as plain View; bind only checks that a view with R.id.video exists beneath the
     * root.
     */
    @NonNull
    public final View video;

    @NonNull
    public final LinearLayout iconLayLeft;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final TextView nameLeft;

    @NonNull
    public final LinearLayout iconLayRight;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final TextView nameRight;

    /**
     * Private; bind is the only caller and supplies sixteen references, all checked non-null.
     */
    private ItemControlBarVideoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rootContainer, @NonNull LinearLayout firstLayout,
            @NonNull LinearLayout secondLayout, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull View divider, @NonNull View video, @NonNull LinearLayout iconLayLeft, @NonNull ImageView iconLeft, @NonNull TextView nameLeft, @NonNull LinearLayout iconLayRight, @NonNull ImageView iconRight, @NonNull TextView nameRight) {
        this.video = video;
        this.iconLayLeft = iconLayLeft;
        this.iconLeft = iconLeft;
        this.nameLeft = nameLeft;
        this.iconLayRight = iconLayRight;
        this.iconRight = iconRight;
        this.nameRight = nameRight;
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemControlBarVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching waits for the explicit add
        // below.
        View root = inflater.inflate(R.layout.item_control_bar_video, parent, false);
        // When true, parent must be non-null and receives the root before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlBarVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException instead of the missing-view error.
            LinearLayout rootContainer = (LinearLayout) rootView;

            // The first seven lookups use findViewById, which can also match the root itself; the
            // rest go through ViewBindings, which checks only descendants.
            id = R.id.first_layout_2;
            LinearLayout firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.second_layout;
            LinearLayout secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.first_icon;
            ImageView firstIcon = rootView.findViewById(id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = rootView.findViewById(id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.first_label_2;
            TextView firstLabel = rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.second_label_2;
            TextView secondLabel = rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            // Checked like the others, so a layout without this divider throws.
            id = R.id.divider_4;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.video;
            // findChildViewById returns null when no descendant carries this id, which ends
            // binding with the error below.
            View video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
              break missingId;
            }
            id = R.id.icon_lay_left;
            // The left and right groups are checked in left-then-right order, so when both are
            // absent the left container's id is the one reported.
            LinearLayout iconLayLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLayLeft == null) {
              break missingId;
            }
            id = R.id.icon_left;
            ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
              break missingId;
            }
            id = R.id.name_left;
            TextView nameLeft = ViewBindings.findChildViewById(rootView, id);
            if (nameLeft == null) {
              break missingId;
            }
            id = R.id.icon_lay_right;
            LinearLayout iconLayRight = ViewBindings.findChildViewById(rootView, id);
            if (iconLayRight == null) {
              break missingId;
            }
            id = R.id.icon_right;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
              break missingId;
            }
            id = R.id.name_right;
            TextView nameRight = ViewBindings.findChildViewById(rootView, id);
            if (nameRight == null) {
              break missingId;
            }

            // Sixteen arguments, with the root passed as both rootView and rootContainer.
            return new ItemControlBarVideoBinding((LinearLayout) rootView, rootContainer,
                    firstLayout, secondLayout, firstIcon, secondIcon, firstLabel, secondLabel,
                    divider, video, iconLayLeft, iconLeft, nameLeft, iconLayRight, iconRight, nameRight);
        }
        // The id is turned into its resource name for the exception; getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
