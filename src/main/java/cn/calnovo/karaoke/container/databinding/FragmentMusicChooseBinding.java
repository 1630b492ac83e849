/*
 * Binds the music choose layout, whose root is a LinearLayout, to an empty-state layer, a progress
 * view, a RecyclerView and a nested title bar. inflate builds the tree and passes the root to
 * bind. bind requires four views in a fixed order and throws a NullPointerException naming the
 * first missing ID. It then wraps the title bar and casts the root before calling the private
 * constructor.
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

public final class FragmentMusicChooseBinding implements ViewBinding {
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
     * Only bind calls this. Parameters follow the lookup order, with recyclerView before
     * progressView.
     */
    private FragmentMusicChooseBinding(@NonNull LinearLayout rootView, @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleBar) {
        this.rootView = rootView;
        this.emptyFill = emptyLayer;
        this.progressView = progressView;
        this.musicContainer = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Typed as LinearLayout, matching the cast performed in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies only layout parameters during inflation. When attachToParent is true,
     * addView runs on it, so it must not be null then.
     */
    @NonNull
    public static FragmentMusicChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicChooseBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        // Lookup order is empty_fill_layer, recycler_view_3, progress_view, title_binding. That
        // order decides which ID the error reports when several are absent.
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
            // Runs only once title_binding was found, so the nested bind never gets null.
            LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

            // The LinearLayout cast comes last, so a root of another type fails with
            // ClassCastException only after every required view was found.
            return new FragmentMusicChooseBinding((LinearLayout) rootView, emptyLayer,
                    recyclerView, progressView, binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
