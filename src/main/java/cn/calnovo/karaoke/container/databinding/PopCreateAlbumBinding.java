/*
 * Binds the pop_create_album layout to typed fields, two of which wrap nested
 * LayoutBlurMaskBinding objects built from included views. inflate creates the layout from
 * R.layout.pop_create_album, may add it to a parent, then calls bind. bind runs eight chained
 * findViewById checks, then seven ViewBindings.findChildViewById checks, and passes every result
 * plus the root to the private constructor. A missing required view stops binding with a
 * NullPointerException that names its resource id. The root is typed as plain View, so no layout
 * class is assumed or cast.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

public final class PopCreateAlbumBinding implements ViewBinding {
    /**
     * Wraps the view found by R.id.blur_view_cloud_song_list_from. It is a separate object from
     * blurMask, which comes from R.id.blur_mask.
     */
    @NonNull
    public final LayoutBlurMaskBinding blurViewCloudSongListFrom;
    /**
     * Filled from R.id.second_button.
     */
    @NonNull
    public final ImageView cloudMusicWholeCateNewCreateLogoIv;
    /**
     * Filled from R.id.title_text_2.
     */
    @NonNull
    public final TextView cloudMusicWholeCateNewCreateSubtaitleTv;
    @NonNull
    public final EditText cloudMusicWholeCateNewCreateTextEt;
    @NonNull
    public final TextView cloudMusicWholeCateNewCreateTitleTv;
    @NonNull
    public final ImageView ivListClose;
    /**
     * Not found by id: bind stores the root here, so this is the same view that getRoot returns.
     */
    @NonNull
    public final View llOrderSongRight;
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvOrderSongCancel;
    /**
     * Filled from R.id.submit_area.
     */
    @NonNull
    public final TextView tvSublistSubmit;

    @NonNull
    public final LayoutBlurMaskBinding blurMask;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final EditText albumNameInput;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView submitText;

    /**
     * Arguments are assigned by position. bind passes the root as both view and view2, and the two
     * LayoutBlurMaskBinding arguments must stay in order: the first is from
     * blur_view_cloud_song_list_from and the later blurMask is from blur_mask.
     */
    private PopCreateAlbumBinding(@NonNull View view, @NonNull EditText editText, @NonNull TextView textView, @NonNull LayoutBlurMaskBinding layoutBlurMaskBinding, @NonNull TextView textView2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull View view2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull LayoutBlurMaskBinding blurMask, @NonNull FrameLayout contentView, @NonNull ImageView coverImage, @NonNull EditText albumNameInput, @NonNull ImageView closeIcon, @NonNull TextView descriptionText, @NonNull TextView submitText) {
        this.blurMask = blurMask;
        this.contentView = contentView;
        this.coverImage = coverImage;
        this.albumNameInput = albumNameInput;
        this.closeIcon = closeIcon;
        this.descriptionText = descriptionText;
        this.submitText = submitText;
        this.rootView = view;
        this.cloudMusicWholeCateNewCreateTextEt = editText;
        this.cloudMusicWholeCateNewCreateTitleTv = textView;
        this.blurViewCloudSongListFrom = layoutBlurMaskBinding;
        this.cloudMusicWholeCateNewCreateSubtaitleTv = textView2;
        this.cloudMusicWholeCateNewCreateLogoIv = imageView;
        this.ivListClose = imageView2;
        this.llOrderSongRight = view2;
        this.tvOrderSongCancel = textView3;
        this.tvSublistSubmit = textView4;
    }

    @NonNull
    public static PopCreateAlbumBinding bind(@NonNull View view) {
        // i tracks the id being looked up so the final throw can name it. Example: if
        // tv_order_song_cancel is missing, the seven checks before it pass, i was set to
        // R.id.tv_order_song_cancel, and the message ends with that resource name.
        int i = R.id.cloud_music_whole_cate_new_create_text_et;
        EditText editText = view.findViewById(R.id.cloud_music_whole_cate_new_create_text_et);
        if (editText != null) {
            i = R.id.cloud_music_whole_cate_new_create_title_tv;
            TextView textView = view.findViewById(R.id.cloud_music_whole_cate_new_create_title_tv);
            if (textView != null) {
                i = R.id.blur_view_cloud_song_list_from;
                // Kept as a plain View because it is only handed to LayoutBlurMaskBinding.bind.
                // The lookup chain then continues with i updated for the next id.
                View findViewById = view.findViewById(R.id.blur_view_cloud_song_list_from);
                if (findViewById != null) {
                    LayoutBlurMaskBinding bind = LayoutBlurMaskBinding.bind(findViewById);
                    i = R.id.title_text_2;
                    TextView textView2 = view.findViewById(R.id.title_text_2);
                    if (textView2 != null) {
                        i = R.id.second_button;
                        ImageView imageView = view.findViewById(R.id.second_button);
                        if (imageView != null) {
                            i = R.id.iv_list_close;
                            ImageView imageView2 = view.findViewById(R.id.iv_list_close);
                            if (imageView2 != null) {
                                i = R.id.tv_order_song_cancel;
                                TextView textView3 = view.findViewById(R.id.tv_order_song_cancel);
                                if (textView3 != null) {
                                    i = R.id.submit_area;
                                    TextView textView4 = view.findViewById(R.id.submit_area);
                                    if (textView4 != null) {
                                        // From here on, lookups use
                                        // ViewBindings.findChildViewById, which skips the root and
                                        // returns null for a non-ViewGroup root. Each miss throws
                                        // at once with its own id rather than through i.
                                        View blurMask = ViewBindings.findChildViewById(view, R.id.blur_mask);
                                        if (blurMask == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.blur_mask)));
                                        }
                                        // A second nested binding, built independently of the one
                                        // from blur_view_cloud_song_list_from.
                                        LayoutBlurMaskBinding binding_blurMask = LayoutBlurMaskBinding.bind(blurMask);
                                        FrameLayout contentView = ViewBindings.findChildViewById(view, R.id.content_view);
                                        if (contentView == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.content_view)));
                                        }
                                        ImageView coverImage = ViewBindings.findChildViewById(view, R.id.cover_image);
                                        if (coverImage == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cover_image)));
                                        }
                                        EditText albumNameInput = ViewBindings.findChildViewById(view, R.id.album_name_input);
                                        if (albumNameInput == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.album_name_input)));
                                        }
                                        ImageView closeIcon = ViewBindings.findChildViewById(view, R.id.close_icon);
                                        if (closeIcon == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.close_icon)));
                                        }
                                        TextView descriptionText = ViewBindings.findChildViewById(view, R.id.description_text);
                                        if (descriptionText == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.description_text)));
                                        }
                                        TextView submitText = ViewBindings.findChildViewById(view, R.id.submit_text);
                                        if (submitText == null) {
                                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.submit_text)));
                                        }

                                        // The root is passed twice, as rootView and as
                                        // llOrderSongRight.
                                        return new PopCreateAlbumBinding(view,editText, textView, bind, textView2, imageView, imageView2, view, textView3, textView4, binding_blurMask, contentView, coverImage, albumNameInput, closeIcon, descriptionText, submitText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight chained findViewById lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopCreateAlbumBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so bind sees the unattached root. When attachToParent is true, viewGroup must
        // be non-null for addView.
        View inflate = layoutInflater.inflate(R.layout.pop_create_album, viewGroup, false);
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
}
