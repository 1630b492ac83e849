/*
 * Binds the category layout, whose root is a ConstraintLayout, to typed fields holding a tab
 * strip, a ViewPager2, the empty and progress layers and a nested title bar. inflate creates the
 * tree and defers to bind. bind checks the required views in order and fails with a
 * NullPointerException naming the first missing ID. Because the root is cast to ConstraintLayout,
 * a layout with any other root type fails with a ClassCastException instead.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

import com.google.android.material.tabs.TabLayout;

public final class FragmentMusicCategoryBinding implements ViewBinding {
    /**
     * Same object as contentLayout, since bind passes the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LayoutTitleWithNumBinding titleBar;

    /**
     * Holds the ViewPager2 found under R.id.fl_container.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private and only called by bind. Its parameters arrive in lookup order rather than field
     * order.
     */
    private FragmentMusicCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyFillLayer emptyLayer, @NonNull ViewPager2 viewPager, @NonNull ProgressView progressView, @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout, @NonNull LayoutTitleWithNumBinding titleBar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.emptyFill = emptyLayer;
        this.progressView = progressView;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    /**
     * Typed as ConstraintLayout rather than View, so callers can use ConstraintLayout methods
     * without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root is added to parent by hand only when attachToParent is true, so in that case parent
     * must not be null.
     */
    @NonNull
    public static FragmentMusicCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicCategoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        // Checked in the order empty_fill_layer, fl_container, progress_view, tab_layout,
        // title_binding.
        missingId: {
            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyLayer = rootView.findViewById(id);
            if (emptyLayer == null) {
                break missingId;
            }

            id = R.id.fl_container;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressView progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            // Not a lookup: the root itself serves as contentLayout. This cast runs only after the
            // first three checks pass, so a missing view there is reported before a wrong root
            // type would be.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title_binding;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // Only runs after title_binding was found, so it never receives null.
            LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

            // The root is cast a second time here for the rootView parameter. Both fields end up
            // referring to the same view.
            return new FragmentMusicCategoryBinding((ConstraintLayout) rootView, emptyLayer, viewPager, progressView, contentLayout, tabLayout, binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
