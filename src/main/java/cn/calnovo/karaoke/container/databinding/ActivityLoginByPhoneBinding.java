/*
 * View binding for the activity_login_by_phone layout. It requires eight views under a root
 * LinearLayout. The numbers in the field names do not match the numbers in the ids, so a field
 * must be traced through bind and the constructor before it is used.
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

public final class ActivityLoginByPhoneBinding implements ViewBinding {
    @NonNull
    public final EditText etPhoneNumber;
    @NonNull
    public final ImageView imageView;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;

    @NonNull
    public static ActivityLoginByPhoneBinding bind(@NonNull View rootView) {
        // Lookups follow a fixed order, and id holds the current one. The exception names only the
        // first view that is missing.
        int id = R.id.edit_text;
        EditText editText = rootView.findViewById(R.id.edit_text);
        if (editText != null) {
            id = R.id.image_view2;
            // This layout binds imageView from image_view2. The login layout binds the same id to
            // ivAgreement.
            ImageView imageView = rootView.findViewById(R.id.image_view2);
            if (imageView != null) {
                id = R.id.text_view_5;
                TextView textView = rootView.findViewById(R.id.text_view_5);
                if (textView != null) {
                    id = R.id.text_view15;
                    // The local names keep their id numbers, but the constructor stores
                    // text_view15 in textView5 and text_view16 in textView6.
                    TextView textView15 = rootView.findViewById(R.id.text_view15);
                    if (textView15 != null) {
                        id = R.id.text_view16;
                        TextView textView16 = rootView.findViewById(R.id.text_view16);
                        if (textView16 != null) {
                            id = R.id.text_view_6;
                            // Here the local names differ from the ids. text_view_6 goes into
                            // textView2, text_view2_4 into textView3, and text_view4_2 into
                            // textView4.
                            TextView textView2 = rootView.findViewById(R.id.text_view_6);
                            if (textView2 != null) {
                                id = R.id.text_view2_4;
                                TextView textView3 = rootView.findViewById(R.id.text_view2_4);
                                if (textView3 != null) {
                                    id = R.id.text_view4_2;
                                    TextView textView4 = rootView.findViewById(R.id.text_view4_2);
                                    if (textView4 != null) {
                                        // The root is cast to LinearLayout. A root of any other
                                        // type throws before the binding is built.
                                        return new ActivityLoginByPhoneBinding((LinearLayout) rootView, editText, imageView, textView, textView15, textView16, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The saved id is turned into a resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, and added by hand only when attachToParent is true.
        // In that case parent must not be null.
        View root = inflater.inflate(R.layout.activity_login_by_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The parameters are mapped by position, so the order of arguments in bind decides which view
     * each field holds.
     */
    private ActivityLoginByPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = rootView;
        this.etPhoneNumber = editText;
        this.imageView = imageView;
        this.textView = textView;
        this.textView5 = textView15;
        this.textView6 = textView16;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
