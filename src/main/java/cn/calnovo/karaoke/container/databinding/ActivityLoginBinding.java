/*
 * View binding for the activity_login layout. It requires seven views under a root FrameLayout and
 * exposes them under field names that differ from their ids. The mapping is: etPhoneNumber from
 * edit_text, imgBg from image_view_2, ivAgreement from image_view2, btnLogin from text_view_6,
 * btnMiniLogin from text_view10, tvAgreement from text_view2_4, and tvMoreLogin from text_view3_3.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final EditText etPhoneNumber;
    @NonNull
    public final ImageView imgBg;
    @NonNull
    public final ImageView ivAgreement;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView btnLogin;
    @NonNull
    public final DrawableTextView btnMiniLogin;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvMoreLogin;

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Views are checked in a fixed order, and id always names the view being looked up. If
        // several views are missing, the exception reports only the first one.
        int id = R.id.edit_text;
        EditText editText = rootView.findViewById(R.id.edit_text);
        if (editText != null) {
            id = R.id.image_view_2;
            ImageView imageView = rootView.findViewById(R.id.image_view_2);
            if (imageView != null) {
                // image_view_2 and image_view2 are two different ids that differ only by an
                // underscore. The first becomes imgBg and the second becomes ivAgreement.
                id = R.id.image_view2;
                ImageView imageView2 = rootView.findViewById(R.id.image_view2);
                if (imageView2 != null) {
                    id = R.id.text_view_6;
                    TextView textView = rootView.findViewById(R.id.text_view_6);
                    if (textView != null) {
                        id = R.id.text_view10;
                        // text_view10 must be a DrawableTextView; the other text views are plain
                        // TextViews.
                        DrawableTextView textView10 = rootView.findViewById(R.id.text_view10);
                        if (textView10 != null) {
                            id = R.id.text_view2_4;
                            // The local names differ from the fields: textView11 and textView13
                            // end up in tvAgreement and tvMoreLogin.
                            TextView textView11 = rootView.findViewById(R.id.text_view2_4);
                            if (textView11 != null) {
                                id = R.id.text_view3_3;
                                TextView textView13 = rootView.findViewById(R.id.text_view3_3);
                                if (textView13 != null) {
                                    // The arguments go to the constructor in position order. The
                                    // local variable names do not tell which field each one fills.
                                    return new ActivityLoginBinding((FrameLayout) rootView, editText, imageView, imageView2, textView, textView10, textView11, textView13);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here, where the saved id is turned into a resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. When attachToParent is true, parent is added
        // to by hand and must not be null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The parameters are mapped by position: textView becomes btnLogin, textView10 becomes
     * btnMiniLogin, textView2 becomes tvAgreement, and textView3 becomes tvMoreLogin.
     */
    private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull EditText editText, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull DrawableTextView textView10, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.etPhoneNumber = editText;
        this.imgBg = imageView;
        this.ivAgreement = imageView2;
        this.btnLogin = textView;
        this.btnMiniLogin = textView10;
        this.tvAgreement = textView2;
        this.tvMoreLogin = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
