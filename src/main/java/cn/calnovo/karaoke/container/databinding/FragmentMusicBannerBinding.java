/*
 * Binds the banner layout's views to typed fields. inflate creates the view tree and passes its
 * root to bind. bind checks six required views in a fixed order, wraps the title bar view in a
 * LayoutTitleWithNumBinding, and builds the instance through the private constructor. A missing
 * view raises a NullPointerException naming the first absent ID. No field here is nullable, so a
 * successful bind leaves every field non-null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.mzbanner.MZBannerView;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicBannerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MZBannerView bannerView;

    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView musicContainer;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final LayoutTitleWithNumBinding titleBar;

    /**
     * Only bind calls this. Parameter order places imageView before emptyLayer, unlike the field
     * order, and recyclerView lands in musicContainer.
     */
    private FragmentMusicBannerBinding(@NonNull View rootView, @NonNull MZBannerView bannerView, @NonNull ImageView imageView, @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleBar) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.emptyFill = emptyLayer;
        this.imageView = imageView;
        this.musicContainer = recyclerView;
        this.progressView = progressView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent only provides layout parameters during inflation. Attachment happens through addView
     * and needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static FragmentMusicBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicBannerBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        missingId: {
            // Lookups run in the order banner_view, image_view, empty_fill_layer, recycler_view_3,
            // progress_view, title_binding. When several views are absent, the error names the
            // earliest one in this sequence.
            id = R.id.banner_view;
            MZBannerView bannerView = rootView.findViewById(id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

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

            // title_binding must exist as a view before LayoutTitleWithNumBinding.bind is given
            // it.
            id = R.id.title_binding;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

            return new FragmentMusicBannerBinding(rootView, bannerView, imageView, emptyLayer, recyclerView, progressView, binding_titleBar);
        }
        // Only reached after a break, when id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
