/*
 * Binds the folder list layout under a ConstraintLayout root. It holds an empty fill layer, a
 * title text, a RecyclerView and an included title section. bind checks those four views in that
 * order, then wraps the included section in a LayoutTitleWithNumBinding. One call therefore yields
 * both this binding and the nested one.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

/**
 * 文件夹列表Fragment布局
 */
public final class FragmentFolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Filled from the view with id folder_empty_view. The constructor parameter is named
     * emptyView.
     */
    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final RecyclerView folderList;

    /**
     * Nested binding over the view with id folder_title_layout, created by bind.
     */
    @NonNull
    public final LayoutTitleWithNumBinding titleBinding;

    @NonNull
    public final TextView titleText;

    /**
     * Reached only from bind. Parameter order is emptyView, titleText, folderList, titleBinding,
     * which differs from the field order.
     */
    private FragmentFolderBinding(@NonNull ConstraintLayout rootLayout, @NonNull EmptyFillLayer emptyView,
            @NonNull TextView titleText, @NonNull RecyclerView folderList,
            @NonNull LayoutTitleWithNumBinding titleBinding) {
        this.rootLayout = rootLayout;
        this.emptyFill = emptyView;
        this.titleText = titleText;
        this.folderList = folderList;
        this.titleBinding = titleBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFolderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.folder_empty_view;
            EmptyFillLayer emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.folder_list_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.folder_list_view;
            RecyclerView folderList = rootView.findViewById(id);
            if (folderList == null) {
                break missingId;
            }

            id = R.id.folder_title_layout;
            // Kept as a plain View, because it only serves as the root for the nested binding.
            View folderTitleLayout = rootView.findViewById(id);
            if (folderTitleLayout == null) {
                break missingId;
            }

            // The nested bind runs after all four lookups have succeeded. Views missing inside the
            // included section are reported by that method.
            LayoutTitleWithNumBinding titleBinding = LayoutTitleWithNumBinding.bind(folderTitleLayout);
            // The cast requires the layout root to be a ConstraintLayout.
            return new FragmentFolderBinding((ConstraintLayout) rootView, emptyView, titleText, folderList,
                    titleBinding);
        }
        // Reached only via a break, with id holding the first required view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
