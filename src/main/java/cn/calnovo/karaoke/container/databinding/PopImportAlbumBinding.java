/*
 * Binds the pop_import_album layout, whose root is a LinearLayout, to typed fields. inflate builds
 * the layout from R.layout.pop_import_album, may add it to a parent, and calls bind. bind first
 * runs five chained findViewById checks, then four ViewBindings.findChildViewById checks, and
 * hands all results to the private constructor. A missing required view ends binding with a
 * NullPointerException naming its resource id. getRoot returns the root LinearLayout, which is
 * also exposed as llOrderSongRight.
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
import androidx.viewbinding.ViewBindings;

public final class PopImportAlbumBinding implements ViewBinding {
    /**
     * Filled from R.id.title_text_2.
     */
    @NonNull
    public final TextView cloudMusicWholeCateNewCreateTitleTv;
    /**
     * Filled from R.id.second_button.
     */
    @NonNull
    public final ImageView cloudMusicWholeCateNewCreateTxIv;
    /**
     * Filled from R.id.cloud_music_whole_cate_new_create_text_et.
     */
    @NonNull
    public final EditText etOrderSong;
    /**
     * Not found by id: bind stores the root LinearLayout here, the same object as rootView.
     */
    @NonNull
    public final LinearLayout llOrderSongRight;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvOrderSongCancel;
    /**
     * Filled from R.id.submit_area.
     */
    @NonNull
    public final TextView tvOrderSongOk;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final TextView submitText;

    /**
     * Arguments are assigned by position. bind passes the root as both linearLayout and
     * linearLayout2.
     */
    private PopImportAlbumBinding(@NonNull LinearLayout linearLayout, @NonNull EditText editText, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView titleText, @NonNull ImageView coverImage, @NonNull EditText nameInput, @NonNull TextView submitText) {
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.nameInput = nameInput;
        this.submitText = submitText;
        this.rootView = linearLayout;
        this.etOrderSong = editText;
        this.cloudMusicWholeCateNewCreateTitleTv = textView;
        this.cloudMusicWholeCateNewCreateTxIv = imageView;
        this.llOrderSongRight = linearLayout2;
        this.tvOrderSongCancel = textView2;
        this.tvOrderSongOk = textView3;
    }

    @NonNull
    public static PopImportAlbumBinding bind(@NonNull View view) {
        // i is updated before each chained lookup so the final throw names the one that failed.
        // Example: with a missing second_button, i was set to R.id.second_button, and the message
        // ends with that resource name.
        int i = R.id.cloud_music_whole_cate_new_create_text_et;
        EditText editText = view.findViewById(R.id.cloud_music_whole_cate_new_create_text_et);
        if (editText != null) {
            i = R.id.title_text_2;
            TextView textView = view.findViewById(R.id.title_text_2);
            if (textView != null) {
                i = R.id.second_button;
                ImageView imageView = view.findViewById(R.id.second_button);
                if (imageView != null) {
                    // The root cast happens after three lookups succeed. A root that is not a
                    // LinearLayout throws ClassCastException here, before tv_order_song_cancel is
                    // checked.
                    LinearLayout linearLayout = (LinearLayout) view;
                    i = R.id.tv_order_song_cancel;
                    TextView textView2 = view.findViewById(R.id.tv_order_song_cancel);
                    if (textView2 != null) {
                        i = R.id.submit_area;
                        TextView textView3 = view.findViewById(R.id.submit_area);
                        if (textView3 != null) {
                            // These lookups use ViewBindings.findChildViewById, which skips the
                            // root and searches its children. Each miss throws immediately with
                            // its own id.
                            TextView titleText = ViewBindings.findChildViewById(view, R.id.title_text);
                            if (titleText == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title_text)));
                            }
                            ImageView coverImage = ViewBindings.findChildViewById(view, R.id.cover_image);
                            if (coverImage == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cover_image)));
                            }
                            EditText nameInput = ViewBindings.findChildViewById(view, R.id.name_input);
                            if (nameInput == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.name_input)));
                            }
                            TextView submitText = ViewBindings.findChildViewById(view, R.id.submit_text);
                            if (submitText == null) {
                              throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.submit_text)));
                            }

                            // linearLayout appears twice, once for rootView and once for
                            // llOrderSongRight.
                            return new PopImportAlbumBinding(linearLayout, editText, textView, imageView, linearLayout, textView2, textView3, titleText, coverImage, nameInput, submitText);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five chained findViewById lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopImportAlbumBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true, viewGroup must be non-null
        // for addView.
        View inflate = layoutInflater.inflate(R.layout.pop_import_album, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so if it throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
