/*
 * Binds the play list pop-up layout: a ConstraintLayout root with two EmptyFillLayer views, two
 * RecyclerViews, a progress view and a nested title binding. inflate creates the tree without
 * attaching it, adds it to the parent when asked, and then calls bind. bind checks each required
 * id in turn and throws naming the first one not found, so a built instance has every field
 * non-null.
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

import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopWindowPlayListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyFillLayer emptyFillLayer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final LayoutTitleWithNumBinding titleWithNum;

    @NonNull
    public final RecyclerView musicContainer;

    @NonNull
    public final EmptyFillLayer emptyFill;

    private PopWindowPlayListBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyFillLayer emptyFillLayer, @NonNull RecyclerView recyclerView,
            @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleWithNum, @NonNull RecyclerView musicContainer, @NonNull EmptyFillLayer emptyFill) {
        this.musicContainer = musicContainer;
        this.emptyFill = emptyFill;
        this.rootView = rootView;
        this.emptyFillLayer = emptyFillLayer;
        this.recyclerView = recyclerView;
        this.progressView = progressView;
        this.titleWithNum = titleWithNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopWindowPlayListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout root itself, which
        // is what bind expects; adding to the parent is done separately.
        View root = inflater.inflate(R.layout.pop_window_play_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopWindowPlayListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
            if (emptyFillLayer == null) {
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
            // This view becomes the root for LayoutTitleWithNumBinding.bind, whose own lookups run
            // on that subtree, so the title's children are checked there rather than here.
            View titleWithNum = rootView.findViewById(id);
            if (titleWithNum == null) {
                break missingId;
            }
            LayoutTitleWithNumBinding binding_titleWithNum = LayoutTitleWithNumBinding.bind(titleWithNum);

            id = R.id.music_container;
            // Unlike the findViewById calls above, ViewBindings.findChildViewById skips rootView
            // itself and searches its children, returning null when rootView is not a ViewGroup.
            RecyclerView musicContainer = ViewBindings.findChildViewById(rootView, id);
            if (musicContainer == null) {
              break missingId;
            }
            id = R.id.empty_fill;
            EmptyFillLayer emptyFill = ViewBindings.findChildViewById(rootView, id);
            if (emptyFill == null) {
              break missingId;
            }

            // Reached only when all six lookups succeeded; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new PopWindowPlayListBinding((ConstraintLayout) rootView, emptyFillLayer,
                    recyclerView, progressView, binding_titleWithNum, musicContainer, emptyFill);
        }
        // id still holds the lookup that failed, so for an absent progress_view the message gives
        // that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
