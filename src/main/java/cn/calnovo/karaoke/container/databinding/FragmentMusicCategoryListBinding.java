/*
 * Binds the category list layout to its three views: an empty-state layer, a progress view and a
 * RecyclerView. inflate builds the view tree and hands the root to bind. bind requires all three
 * views, throws a NullPointerException naming the first one missing, and casts the root to
 * ConstraintLayout. The layout has no title bar.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicCategoryListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so bind is the only way to build this. recyclerView is passed before progressView,
     * the reverse of the field order.
     */
    private FragmentMusicCategoryListBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView) {
        this.rootView = rootView;
        this.emptyFill = emptyLayer;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, then adds the root to parent only when asked, which requires
     * parent to be non-null.
     */
    @NonNull
    public static FragmentMusicCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_category_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicCategoryListBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        missingId: {
            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyLayer = rootView.findViewById(id);
            if (emptyLayer == null) {
                break missingId;
            }

            // This layout uses R.id.recycler_view_2, unlike the neighbouring bindings, which look
            // up recycler_view_3.
            id = R.id.recycler_view_2;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressView progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all three lookups succeed. A different
            // root type then fails with ClassCastException rather than the missing-view error.
            return new FragmentMusicCategoryListBinding((ConstraintLayout) rootView, emptyLayer, recyclerView, progressView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
