/*
 * Binds the music history layout, whose root is a LinearLayout, to an empty-state layer, a
 * progress view, a RecyclerView and a nested title bar. inflate builds the tree and forwards the
 * root to bind. bind checks four required views in order and throws a NullPointerException naming
 * the first one missing. It then wraps the title bar view in a LayoutTitleWithNumBinding and casts
 * the root before constructing the instance.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final ProgressView progressView;

    /**
     * Holds the RecyclerView found under R.id.recycler_view_3.
     */
    @NonNull
    public final RecyclerView musicContainer;

    @NonNull
    public final LayoutTitleWithNumBinding titleBar;

    /**
     * Private, so instances come only from bind. recyclerView is passed before progressView,
     * although the fields list progressView first.
     */
    private FragmentMusicHistoryBinding(@NonNull LinearLayout rootView, @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleBar) {
        this.rootView = rootView;
        this.emptyFill = emptyLayer;
        this.progressView = progressView;
        this.musicContainer = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Returns the LinearLayout root cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches on its own. The root joins parent through addView only when
     * attachToParent is true, and that path needs a non-null parent.
     */
    @NonNull
    public static FragmentMusicHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        // Lookup order is empty_fill_layer, recycler_view_3, progress_view, title_binding. When
        // two are missing, the earlier one in this list is the one reported.
        missingId: {
            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyLayer = rootView.findViewById(id);
            if (emptyLayer == null) {
                break missingId;
            }

            id = R.id.recycler_view_3;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressView progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.title_binding;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // Only reached after the null check on titleBar, so the nested bind always receives a
            // real view.
            LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

            // The LinearLayout cast happens only after all required lookups succeed, so a wrong
            // root type surfaces as ClassCastException rather than the missing-view message.
            return new FragmentMusicHistoryBinding((LinearLayout) rootView, emptyLayer,
                    recyclerView, progressView, binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
