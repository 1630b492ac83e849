/*
 * Binds the pop_edit_album layout, the largest of these popups, to typed fields. It exposes two
 * nested LayoutBlurMaskBinding objects, two text inputs under each set of names and the root view.
 * inflate builds the layout from R.layout.pop_edit_album, may add it to a parent, and calls bind.
 * bind runs thirteen chained findViewById checks, then eleven ViewBindings.findChildViewById
 * checks, and throws a NullPointerException naming the first required view that is missing. The
 * private constructor, placed after the methods, receives all twenty-six values by position.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

public final class PopEditAlbumBinding implements ViewBinding {
    /**
     * Wraps the view found by R.id.blur_view_cloud_song_list_from. blurMask is a separate binding
     * built from R.id.blur_mask.
     */
    @NonNull
    public final LayoutBlurMaskBinding blurViewCloudBannerUpdate;
    /**
     * Filled from R.id.title_text_2.
     */
    @NonNull
    public final TextView cloudBannerUpdateHintTv;
    @NonNull
    public final ImageView cloudBannerUpdateIvClose;
    /**
     * Filled from R.id.avatar_image.
     */
    @NonNull
    public final ImageView cloudBannerUpdateIvTx;
    @NonNull
    public final EditText cloudBannerUpdateNameEt;
    /**
     * Filled from R.id.cloud_music_whole_cate_new_create_text_et.
     */
    @NonNull
    public final EditText cloudBannerUpdateRemarkEt;
    /**
     * Filled from R.id.cloud_music_whole_cate_new_create_title_tv.
     */
    @NonNull
    public final TextView cloudBannerUpdateTitleTv;
    /**
     * Not found by id: bind stores the root here, so this field and getRoot return the same view.
     */
    @NonNull
    public final View clyCloudBannerUpdate;
    @NonNull
    public final ImageView ivListClose;
    @NonNull
    public final LinearLayout llCloudBannerUpdateLeft;
    @NonNull
    public final LinearLayout llCloudBannerUpdateRight;
    /**
     * Filled from R.id.tv_order_song_cancel.
     */
    @NonNull
    public final TextView tvCloudBannerUpdateCancel;
    /**
     * Filled from R.id.submit_area.
     */
    @NonNull
    public final TextView tvCloudBannerUpdateSubmit;
    @NonNull
    public final TextView tvCloudBannerUpdateTip;
    /**
     * The view given to bind. It is kept as plain View with no cast, so any root class is
     * accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LayoutBlurMaskBinding blurMask;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final EditText albumName;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final EditText albumIntroduce;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final TextView submitText;


    @NonNull
    public static PopEditAlbumBinding bind(@NonNull View view) {
        // i always holds the id being looked up, and the final throw reports it. Example: if
        // avatar_image and cloud_banner_update_name_et are found but
        // cloud_music_whole_cate_new_create_text_et is missing, i was set to that id, so the
        // message names it and none of the later thirteen-chain ids.
        int i = R.id.avatar_image;
        ImageView imageView = view.findViewById(R.id.avatar_image);
        if (imageView != null) {
            i = R.id.cloud_banner_update_name_et;
            EditText editText = view.findViewById(R.id.cloud_banner_update_name_et);
            if (editText != null) {
                i = R.id.cloud_music_whole_cate_new_create_text_et;
                EditText editText2 = view.findViewById(R.id.cloud_music_whole_cate_new_create_text_et);
                if (editText2 != null) {
                    i = R.id.cloud_music_whole_cate_new_create_title_tv;
                    TextView textView = view.findViewById(R.id.cloud_music_whole_cate_new_create_title_tv);
                    if (textView != null) {
                        i = R.id.blur_view_cloud_song_list_from;
                        // Only handed to LayoutBlurMaskBinding.bind, so it stays a plain View.
                        View findViewById = view.findViewById(R.id.blur_view_cloud_song_list_from);
                        if (findViewById != null) {
                            LayoutBlurMaskBinding bind = LayoutBlurMaskBinding.bind(findViewById);
                            i = R.id.title_text_2;
                            TextView textView2 = view.findViewById(R.id.title_text_2);
                            if (textView2 != null) {
                                i = R.id.tv_cloud_banner_update_tip;
                                TextView textView3 = view.findViewById(R.id.tv_cloud_banner_update_tip);
                                if (textView3 != null) {
                                    i = R.id.cloud_banner_update_iv_close;
                                    ImageView imageView2 = view.findViewById(R.id.cloud_banner_update_iv_close);
                                    if (imageView2 != null) {
                                        i = R.id.iv_list_close;
                                        ImageView imageView3 = view.findViewById(R.id.iv_list_close);
                                        if (imageView3 != null) {
                                            i = R.id.ll_cloud_banner_update_left;
                                            LinearLayout linearLayout = view.findViewById(R.id.ll_cloud_banner_update_left);
                                            if (linearLayout != null) {
                                                i = R.id.ll_cloud_banner_update_right;
                                                LinearLayout linearLayout2 = view.findViewById(R.id.ll_cloud_banner_update_right);
                                                if (linearLayout2 != null) {
                                                    i = R.id.tv_order_song_cancel;
                                                    TextView textView4 = view.findViewById(R.id.tv_order_song_cancel);
                                                    if (textView4 != null) {
                                                        i = R.id.submit_area;
                                                        TextView textView5 = view.findViewById(R.id.submit_area);
                                                        if (textView5 != null) {
                                                            // The remaining eleven lookups use
                                                            // ViewBindings.findChildViewById, which searches the
                                                            // root's children but not the root itself. Each
                                                            // throws on its own id when it finds nothing,
                                                            // without going through i.
                                                            View blurMask = ViewBindings.findChildViewById(view, R.id.blur_mask);
                                                            if (blurMask == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.blur_mask)));
                                                            }
                                                            // Built separately from the
                                                            // blur_view_cloud_song_list_from binding above, so
                                                            // the two nested bindings are different objects.
                                                            LayoutBlurMaskBinding binding_blurMask = LayoutBlurMaskBinding.bind(blurMask);
                                                            FrameLayout contentView = ViewBindings.findChildViewById(view, R.id.content_view);
                                                            if (contentView == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.content_view)));
                                                            }
                                                            ImageView coverImage = ViewBindings.findChildViewById(view, R.id.cover_image);
                                                            if (coverImage == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cover_image)));
                                                            }
                                                            TextView hintText = ViewBindings.findChildViewById(view, R.id.hint_text);
                                                            if (hintText == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.hint_text)));
                                                            }
                                                            EditText albumName = ViewBindings.findChildViewById(view, R.id.album_name);
                                                            if (albumName == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.album_name)));
                                                            }
                                                            ImageView iconLeft = ViewBindings.findChildViewById(view, R.id.icon_left);
                                                            if (iconLeft == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.icon_left)));
                                                            }
                                                            EditText albumIntroduce = ViewBindings.findChildViewById(view, R.id.album_introduce);
                                                            if (albumIntroduce == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.album_introduce)));
                                                            }
                                                            TextView tipText = ViewBindings.findChildViewById(view, R.id.tip_text);
                                                            if (tipText == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tip_text)));
                                                            }
                                                            LinearLayout leftLayout = ViewBindings.findChildViewById(view, R.id.left_layout);
                                                            if (leftLayout == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.left_layout)));
                                                            }
                                                            ImageView iconRight = ViewBindings.findChildViewById(view, R.id.icon_right);
                                                            if (iconRight == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.icon_right)));
                                                            }
                                                            TextView submitText = ViewBindings.findChildViewById(view, R.id.submit_text);
                                                            if (submitText == null) {
                                                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.submit_text)));
                                                            }

                                                            // The root is passed both first, as rootView, and
                                                            // thirteenth, as clyCloudBannerUpdate. The argument
                                                            // order must match the constructor's parameter list
                                                            // exactly, because many neighbouring parameters
                                                            // share a type and a swap would still compile.
                                                            return new PopEditAlbumBinding(view,imageView, editText, editText2, textView, bind, textView2, textView3, imageView2, imageView3, linearLayout, linearLayout2, view, textView4, textView5, binding_blurMask, contentView, coverImage, hintText, albumName, iconLeft, albumIntroduce, tipText, leftLayout, iconRight, submitText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the thirteen chained findViewById lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopEditAlbumBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params. When attachToParent is true, viewGroup must be non-null
        // because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.pop_edit_album, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so if it throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Fields are set from arguments by position. view and view4 receive the same root from bind,
     * and view2 and view3 are the two LinearLayouts from ll_cloud_banner_update_left and
     * ll_cloud_banner_update_right, despite their names.
     */
    private PopEditAlbumBinding(@NonNull View view, @NonNull ImageView imageView, @NonNull EditText editText, @NonNull EditText editText2, @NonNull TextView textView, @NonNull LayoutBlurMaskBinding layoutBlurMaskBinding, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout view2, @NonNull LinearLayout view3, @NonNull View view4, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull LayoutBlurMaskBinding blurMask, @NonNull FrameLayout contentView, @NonNull ImageView coverImage, @NonNull TextView hintText, @NonNull EditText albumName, @NonNull ImageView iconLeft, @NonNull EditText albumIntroduce, @NonNull TextView tipText, @NonNull LinearLayout leftLayout, @NonNull ImageView iconRight, @NonNull TextView submitText) {
        this.blurMask = blurMask;
        this.contentView = contentView;
        this.coverImage = coverImage;
        this.hintText = hintText;
        this.albumName = albumName;
        this.iconLeft = iconLeft;
        this.albumIntroduce = albumIntroduce;
        this.tipText = tipText;
        this.leftLayout = leftLayout;
        this.iconRight = iconRight;
        this.submitText = submitText;
        this.rootView = view;
        this.cloudBannerUpdateIvTx = imageView;
        this.cloudBannerUpdateNameEt = editText;
        this.cloudBannerUpdateRemarkEt = editText2;
        this.cloudBannerUpdateTitleTv = textView;
        this.blurViewCloudBannerUpdate = layoutBlurMaskBinding;
        this.cloudBannerUpdateHintTv = textView2;
        this.tvCloudBannerUpdateTip = textView3;
        this.cloudBannerUpdateIvClose = imageView2;
        this.ivListClose = imageView3;
        this.llCloudBannerUpdateLeft = view2;
        this.llCloudBannerUpdateRight = view3;
        this.clyCloudBannerUpdate = view4;
        this.tvCloudBannerUpdateCancel = textView4;
        this.tvCloudBannerUpdateSubmit = textView5;
    }
}
