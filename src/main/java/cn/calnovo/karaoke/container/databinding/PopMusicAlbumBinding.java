/*
 * Binds the pop_music_album layout, a FrameLayout root holding a cover, a title and a RecyclerView
 * list, to typed fields. Three of its views may be absent: the blur include, mask1010 and
 * overlay_view. Their fields are @Nullable and hold null when absent, while every other view is
 * required. inflate builds the layout from R.layout.pop_music_album, may add it to a parent, and
 * calls bind. bind fails with a NullPointerException naming the first required view it cannot
 * find.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopMusicAlbumBinding implements ViewBinding {
    /**
     * Null when the layout has no view with id blur_view_cloud_song_list_from, so callers must
     * check it before use.
     */
    @Nullable
    public final LayoutBlurMaskBinding blurViewSongOrder;
    @NonNull
    public final LinearLayout llLeft;
    @NonNull
    public final LinearLayout llRig;
    /**
     * Null when no view with id mask1010 exists, because bind does not check that lookup.
     */
    @Nullable
    public final View mask1010;
    /**
     * Filled from R.id.avatar_image.
     */
    @NonNull
    public final ImageView musicAlbumIvCover;
    /**
     * Filled from R.id.view_keybord.
     */
    @NonNull
    public final RecyclerView musicAlbumRvListing;
    /**
     * Filled from R.id.cloud_music_whole_cate_new_create_text_et.
     */
    @NonNull
    public final TextView musicAlbumTvTitleName;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RecyclerView listView;

    /**
     * Null when no child has id overlay_view, because this lookup is not checked either.
     */
    @Nullable
    public final View overlayView;

    @NonNull
    public final LinearLayout leftLayout;

    /**
     * Arguments are assigned by position. layoutBlurMaskBinding, view and overlayView may be null,
     * and every other argument is checked by bind before this call.
     */
    private PopMusicAlbumBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView, @Nullable LayoutBlurMaskBinding layoutBlurMaskBinding, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull RecyclerView recyclerView, @Nullable View view, @NonNull TextView titleText, @NonNull ImageView coverImage, @NonNull RecyclerView listView, @Nullable View overlayView, @NonNull LinearLayout leftLayout) {
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.listView = listView;
        this.overlayView = overlayView;
        this.leftLayout = leftLayout;
        this.rootView = frameLayout;
        this.musicAlbumIvCover = imageView;
        this.musicAlbumTvTitleName = textView;
        this.blurViewSongOrder = layoutBlurMaskBinding;
        this.llLeft = linearLayout;
        this.llRig = linearLayout2;
        this.musicAlbumRvListing = recyclerView;
        this.mask1010 = view;
    }

    @NonNull
    public static PopMusicAlbumBinding bind(@NonNull View view) {
        LayoutBlurMaskBinding layoutBlurMaskBinding;
        // i names the required lookup in progress for the final throw. Example: if ll_rig is
        // missing, i was set to R.id.ll_rig just before the lookup, so the message names ll_rig.
        int i = R.id.avatar_image;
        ImageView imageView = view.findViewById(R.id.avatar_image);
        if (imageView != null) {
            i = R.id.cloud_music_whole_cate_new_create_text_et;
            TextView textView = view.findViewById(R.id.cloud_music_whole_cate_new_create_text_et);
            if (textView != null) {
                // the blur mask and the mask view are optional in this layout
                View findViewById = view.findViewById(R.id.blur_view_cloud_song_list_from);
                if (findViewById != null) {
                    layoutBlurMaskBinding = LayoutBlurMaskBinding.bind(findViewById);
                } else {
                    layoutBlurMaskBinding = null;
                }
                // i was not changed for the optional blur lookup, because a missing blur view
                // never reaches the throw.
                i = R.id.ll_left;
                LinearLayout linearLayout = view.findViewById(R.id.ll_left);
                if (linearLayout != null) {
                    i = R.id.ll_rig;
                    LinearLayout linearLayout2 = view.findViewById(R.id.ll_rig);
                    if (linearLayout2 != null) {
                        i = R.id.view_keybord;
                        RecyclerView recyclerView = view.findViewById(R.id.view_keybord);
                        if (recyclerView != null) {
                            // Optional: not null-checked and not tracked in i.
                            View findViewById2 = view.findViewById(R.id.mask1010);
                            // These use ViewBindings.findChildViewById, which searches only the
                            // root's children. Each required miss throws with its own id.
                            // overlay_view is the one lookup here that is left unchecked.
                            TextView titleText = ViewBindings.findChildViewById(view, R.id.title_text);
                            if (titleText == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title_text)));
                            }
                            ImageView coverImage = ViewBindings.findChildViewById(view, R.id.cover_image);
                            if (coverImage == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cover_image)));
                            }
                            RecyclerView listView = ViewBindings.findChildViewById(view, R.id.list_view);
                            if (listView == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.list_view)));
                            }
                            View overlayView = ViewBindings.findChildViewById(view, R.id.overlay_view);
                            LinearLayout leftLayout = ViewBindings.findChildViewById(view, R.id.left_layout);
                            if (leftLayout == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.left_layout)));
                            }

                            // The root is cast to FrameLayout only here, after every lookup, so a
                            // root of another class throws ClassCastException at this point.
                            return new PopMusicAlbumBinding((FrameLayout) view, imageView, textView, layoutBlurMaskBinding, linearLayout, linearLayout2, recyclerView, findViewById2, titleText, coverImage, listView, overlayView, leftLayout);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five required chained lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopMusicAlbumBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params. When attachToParent is true, viewGroup must be non-null
        // because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.pop_music_album, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so if it throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
