/*
 * Binds the EPG layout under a RelativeLayout root. It holds a background image, a ViewPager and
 * an included title section, which gets its own LayoutTitleWithNumBinding. bind checks all three
 * views, then delegates the title section to LayoutTitleWithNumBinding.bind. That nested binding's
 * lookups therefore also run during this bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.container.R;

/**
 * EPG Fragment布局
 */
public final class FragmentCommonEpgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * Holds the same object as the root, because bind passes rootView for both.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ViewPager pager;

    /**
     * Nested binding built over the view with id epg_title_layout.
     */
    @NonNull
    public final LayoutTitleWithNumBinding titleBinding;

    private FragmentCommonEpgBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView backgroundImage,
            @NonNull ViewPager pager, @NonNull RelativeLayout contentLayout,
            @NonNull LayoutTitleWithNumBinding titleBinding) {
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.pager = pager;
        this.contentLayout = contentLayout;
        this.titleBinding = titleBinding;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentCommonEpgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the layout root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_common_epg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommonEpgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.epg_background;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.epg_pager;
            ViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.epg_title_layout;
            // Kept as a plain View, because it is only used as the root for the nested binding.
            View epgTitleLayout = rootView.findViewById(id);
            if (epgTitleLayout == null) {
                break missingId;
            }

            // Runs only after epg_title_layout has been found. A failure inside the nested bind
            // comes from that method, not from this block's error path.
            LayoutTitleWithNumBinding titleBinding = LayoutTitleWithNumBinding.bind(epgTitleLayout);
            // rootView is cast twice to RelativeLayout, once as the root and once as
            // contentLayout, so both fields reference one view.
            return new FragmentCommonEpgBinding((RelativeLayout) rootView, backgroundImage, pager,
                    (RelativeLayout) rootView, titleBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
