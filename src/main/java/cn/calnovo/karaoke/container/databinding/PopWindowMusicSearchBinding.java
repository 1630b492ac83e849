/*
 * Binds the music search pop-up layout, whose ConstraintLayout root holds two EmptyFillLayer
 * views, a full-screen keyboard, two RecyclerViews, a progress view and a nested title binding.
 * inflate builds the tree unattached, optionally adds it to the parent, and delegates to bind.
 * bind looks up each required view in a fixed order and stops at the first one missing, throwing
 * with that view's resource name; otherwise it passes all of them to the private constructor.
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
import cn.calnovo.karaoke.container.view.keyboard.FullScreenKeyboardView;
import cn.calnovo.karaoke.container.view.progress.ProgressView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopWindowMusicSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyFillLayer emptyFillLayer;

    @NonNull
    public final FullScreenKeyboardView keyboardView;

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

    private PopWindowMusicSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyFillLayer emptyFillLayer, @NonNull FullScreenKeyboardView keyboardView,
            @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView,
            @NonNull LayoutTitleWithNumBinding titleWithNum, @NonNull RecyclerView musicContainer, @NonNull EmptyFillLayer emptyFill) {
        this.musicContainer = musicContainer;
        this.emptyFill = emptyFill;
        this.rootView = rootView;
        this.emptyFillLayer = emptyFillLayer;
        this.keyboardView = keyboardView;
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
    public static PopWindowMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new root rather than the parent, so bind
        // receives the layout's own root view.
        View root = inflater.inflate(R.layout.pop_window_music_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopWindowMusicSearchBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
            if (emptyFillLayer == null) {
                break missingId;
            }

            id = R.id.keyboard_view;
            FullScreenKeyboardView keyboardView = rootView.findViewById(id);
            if (keyboardView == null) {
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
            // The title is looked up as a plain View and handed to LayoutTitleWithNumBinding.bind,
            // so the nested binding's own lookups run on that subtree.
            View titleWithNum = rootView.findViewById(id);
            if (titleWithNum == null) {
                break missingId;
            }
            LayoutTitleWithNumBinding binding_titleWithNum = LayoutTitleWithNumBinding.bind(titleWithNum);

            id = R.id.music_container;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself, and yields null when rootView is not a ViewGroup;
            // the null check below then reports music_container.
            RecyclerView musicContainer = ViewBindings.findChildViewById(rootView, id);
            if (musicContainer == null) {
              break missingId;
            }
            id = R.id.empty_fill;
            EmptyFillLayer emptyFill = ViewBindings.findChildViewById(rootView, id);
            if (emptyFill == null) {
              break missingId;
            }

            // The cast to ConstraintLayout happens only after every lookup succeeded, so a root of
            // another type throws ClassCastException rather than the missing-view error.
            return new PopWindowMusicSearchBinding((ConstraintLayout) rootView, emptyFillLayer,
                    keyboardView, recyclerView, progressView, binding_titleWithNum, musicContainer, emptyFill);
        }
        // The break lands here with id still set to the failed lookup, for example keyboard_view
        // if empty_fill_layer was found but the keyboard was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
