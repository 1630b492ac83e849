/*
 * Binds the pop_music_album_share2 layout, a FrameLayout root with share rows, two nested
 * LayoutBlurMaskBinding objects and a header, to typed fields. inflate builds the layout from
 * R.layout.pop_music_album_share2, may add it to a parent, and calls bind. bind runs seven chained
 * findViewById checks, then five ViewBindings.findChildViewById checks. It throws a
 * NullPointerException naming the first missing view and otherwise passes every result to the
 * private constructor. getRoot returns the FrameLayout root, which is also exposed as
 * clyShareContent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopMusicAlbumShare2Binding implements ViewBinding {
    /**
     * Wraps the view found by R.id.blur_view_cloud_song_list_from. It is a different object from
     * blurMask, which is built from R.id.blur_mask.
     */
    @NonNull
    public final LayoutBlurMaskBinding blurViewShare;
    @NonNull
    public final LinearLayout clyShare;
    @NonNull
    public final LinearLayout clyShareBottom;
    /**
     * Not found by id: bind stores the root here, so this field and getRoot return the same view.
     */
    @NonNull
    public final FrameLayout clyShareContent;
    /**
     * Filled from R.id.mask1010, which is required here: a missing one fails bind.
     */
    @NonNull
    public final View clyShareLine;
    /**
     * Filled from R.id.logout_tv.
     */
    @NonNull
    public final LinearLayout llShareFriend;
    @NonNull
    public final LinearLayout llShareSaveImg;
    @NonNull
    public final LinearLayout llShareWord;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LayoutBlurMaskBinding blurMask;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout shareLayout1;

    @NonNull
    public final LinearLayout shareLayout2;

    @NonNull
    public final LinearLayout shareLayout3;

    /**
     * Arguments are assigned by position. bind passes the root as both frameLayout and
     * frameLayout2, and each LinearLayout argument must keep its slot, because a swap between them
     * would still compile.
     */
    private PopMusicAlbumShare2Binding(@NonNull FrameLayout frameLayout, @NonNull LayoutBlurMaskBinding layoutBlurMaskBinding, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout2, @NonNull LinearLayout linearLayout2, @NonNull View view, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5, @NonNull LayoutBlurMaskBinding blurMask, @NonNull LinearLayout headerLayout, @NonNull LinearLayout shareLayout1, @NonNull LinearLayout shareLayout2, @NonNull LinearLayout shareLayout3) {
        this.blurMask = blurMask;
        this.headerLayout = headerLayout;
        this.shareLayout1 = shareLayout1;
        this.shareLayout2 = shareLayout2;
        this.shareLayout3 = shareLayout3;
        this.rootView = frameLayout;
        this.blurViewShare = layoutBlurMaskBinding;
        this.clyShareBottom = linearLayout;
        this.clyShareContent = frameLayout2;
        this.clyShare = linearLayout2;
        this.clyShareLine = view;
        this.llShareFriend = linearLayout3;
        this.llShareSaveImg = linearLayout4;
        this.llShareWord = linearLayout5;
    }

    @NonNull
    public static PopMusicAlbumShare2Binding bind(@NonNull View view) {
        // i holds the id of the chained lookup in progress, and the final throw names it. Example:
        // if cly_share is missing, the first two lookups succeeded, i was set to R.id.cly_share,
        // and the message names cly_share.
        int i = R.id.blur_view_cloud_song_list_from;
        View findViewById = view.findViewById(R.id.blur_view_cloud_song_list_from);
        if (findViewById != null) {
            // Built as soon as the view is found, before the remaining lookups, so this call runs
            // even when a later view turns out to be missing.
            LayoutBlurMaskBinding bind = LayoutBlurMaskBinding.bind(findViewById);
            i = R.id.cly_share_bottom;
            LinearLayout linearLayout = view.findViewById(R.id.cly_share_bottom);
            if (linearLayout != null) {
                // Cast after two lookups succeed. A root that is not a FrameLayout throws
                // ClassCastException here rather than the missing-view exception.
                FrameLayout frameLayout = (FrameLayout) view;
                i = R.id.cly_share;
                LinearLayout linearLayout2 = view.findViewById(R.id.cly_share);
                if (linearLayout2 != null) {
                    i = R.id.mask1010;
                    View findViewById2 = view.findViewById(R.id.mask1010);
                    if (findViewById2 != null) {
                        i = R.id.logout_tv;
                        LinearLayout linearLayout3 = view.findViewById(R.id.logout_tv);
                        if (linearLayout3 != null) {
                            i = R.id.ll_share_save_img;
                            LinearLayout linearLayout4 = view.findViewById(R.id.ll_share_save_img);
                            if (linearLayout4 != null) {
                                i = R.id.ll_share_word;
                                LinearLayout linearLayout5 = view.findViewById(R.id.ll_share_word);
                                if (linearLayout5 != null) {
                                    // The last five lookups use ViewBindings.findChildViewById,
                                    // which searches the root's children but not the root itself.
                                    // Each throws with its own id when nothing is found.
                                    View blurMask = ViewBindings.findChildViewById(view, R.id.blur_mask);
                                    if (blurMask == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.blur_mask)));
                                    }
                                    // A second nested binding, separate from the one built from
                                    // blur_view_cloud_song_list_from.
                                    LayoutBlurMaskBinding binding_blurMask = LayoutBlurMaskBinding.bind(blurMask);
                                    LinearLayout headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
                                    if (headerLayout == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.header_layout)));
                                    }
                                    LinearLayout shareLayout1 = ViewBindings.findChildViewById(view, R.id.share_layout1);
                                    if (shareLayout1 == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.share_layout1)));
                                    }
                                    LinearLayout shareLayout2 = ViewBindings.findChildViewById(view, R.id.share_layout2);
                                    if (shareLayout2 == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.share_layout2)));
                                    }
                                    LinearLayout shareLayout3 = ViewBindings.findChildViewById(view, R.id.share_layout3);
                                    if (shareLayout3 == null) {
                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.share_layout3)));
                                    }

                                    return new PopMusicAlbumShare2Binding(frameLayout, bind, linearLayout, frameLayout, linearLayout2, findViewById2, linearLayout3, linearLayout4, linearLayout5, binding_blurMask, headerLayout, shareLayout1, shareLayout2, shareLayout3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven chained findViewById lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopMusicAlbumShare2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null, because the parent is only used for layout
        // params during inflation.
        View inflate = layoutInflater.inflate(R.layout.pop_music_album_share2, viewGroup, false);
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
