/*
 * Binds the item_fragment_floder layout, a LinearLayout root, to typed view fields. inflate
 * creates the tree, optionally attaches it, and calls bind. bind looks up six views, three through
 * findViewById and three through ViewBindings, and throws with the first missing id's name.
 * Otherwise it returns an instance holding them all.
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

public final class ItemFragmentFloderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final ImageView fileIcon;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final TextView fileInfo;

    /**
     * Private; only bind creates instances, after all six views were found.
     */
    private ItemFragmentFloderBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView nameView, @NonNull TextView countView, @NonNull ImageView fileIcon, @NonNull TextView fileName, @NonNull TextView fileInfo) {
        this.fileIcon = fileIcon;
        this.fileName = fileName;
        this.fileInfo = fileInfo;
        this.rootView = rootView;
        this.iconView = iconView;
        this.nameView = nameView;
        this.countView = countView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFragmentFloderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent contributes layout parameters only, and the add below is
        // the single attach.
        View root = inflater.inflate(R.layout.item_fragment_floder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFragmentFloderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findViewById also tests the root view itself for the id.
            id = R.id.icon_view;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = rootView.findViewById(id);
            if (nameView == null) {
                break missingId;
            }

            // The field countView is bound to R.id.count_view_2.
            id = R.id.count_view_2;
            TextView countView = rootView.findViewById(id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.file_icon;
            // ViewBindings.findChildViewById searches below the root only, so the root's own id
            // never matches here.
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
              break missingId;
            }
            id = R.id.file_name;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
              break missingId;
            }
            id = R.id.file_info;
            TextView fileInfo = ViewBindings.findChildViewById(rootView, id);
            if (fileInfo == null) {
              break missingId;
            }

            // The root is cast only after every lookup, so a root that is not a LinearLayout
            // throws ClassCastException at this point.
            return new ItemFragmentFloderBinding((LinearLayout) rootView, iconView, nameView,
                    countView, fileIcon, fileName, fileInfo);
        }
        // Turns the integer id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
