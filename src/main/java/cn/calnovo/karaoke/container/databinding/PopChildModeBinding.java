/*
 * Binds the views of the pop_child_mode layout to typed fields so callers can reach them without
 * their own lookups. inflate builds the layout from R.layout.pop_child_mode, may add it to a
 * parent, and hands the root to bind. bind finds each required view by id, throws a
 * NullPointerException naming the first one it cannot find, and passes the results to the private
 * constructor. Every field is final and set once, and getRoot returns the FrameLayout that bind
 * received.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopChildModeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvCancleInputChildMD5;
    @NonNull
    public final LinearLayout viewCancleInputChildMD5;
    @NonNull
    public final FrameLayout viewInputChildMD5;
    @NonNull
    public final LinearLayout viewKeybord;
    @NonNull
    public final TextView viewKeybords;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Arguments map to fields by position, not by name. bind passes the root twice, as rootView
     * and as viewInputChildMD5, so if the parameter order changes, the call in bind must change
     * with it.
     */
    private PopChildModeBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout2, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull LinearLayout llRoot, @NonNull LinearLayout leftLayout, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.llRoot = llRoot;
        this.leftLayout = leftLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.rootView = frameLayout;
        this.tvCancleInputChildMD5 = textView;
        this.viewCancleInputChildMD5 = linearLayout;
        this.viewInputChildMD5 = frameLayout2;
        this.viewKeybord = linearLayout2;
        this.viewKeybords = textView2;
    }

    @NonNull
    public static PopChildModeBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress. When any lookup in this nested chain
        // returns null, control drops to the final throw, which names i. Example: if view_keybord
        // is missing, i was just set to R.id.view_keybord, so the message ends with that id's full
        // resource name from getResourceName.
        int i = R.id.tv_cancle_input_child_md5;
        TextView textView = view.findViewById(R.id.tv_cancle_input_child_md5);
        if (textView != null) {
            i = R.id.view_cancle_input_child_md5;
            LinearLayout linearLayout = view.findViewById(R.id.view_cancle_input_child_md5);
            if (linearLayout != null) {
                // The root is cast only after the first two lookups succeed. A root that is not a
                // FrameLayout throws ClassCastException here instead of the missing-view
                // exception.
                FrameLayout frameLayout = (FrameLayout) view;
                i = R.id.view_keybord;
                LinearLayout linearLayout2 = view.findViewById(R.id.view_keybord);
                if (linearLayout2 != null) {
                    i = R.id.text_view8;
                    TextView textView2 = view.findViewById(R.id.text_view8);
                    if (textView2 != null) {
                        // These four lookups use ViewBindings.findChildViewById, which searches
                        // only the root's children and their subtrees, never the root itself, and
                        // returns null when the root is not a ViewGroup. Each miss throws at once
                        // with its own id, so i is not used for them.
                        LinearLayout llRoot = ViewBindings.findChildViewById(view, R.id.ll_root);
                        if (llRoot == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_root)));
                        }
                        LinearLayout leftLayout = ViewBindings.findChildViewById(view, R.id.left_layout);
                        if (leftLayout == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.left_layout)));
                        }
                        TextView primaryText = ViewBindings.findChildViewById(view, R.id.primary_text);
                        if (primaryText == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.primary_text)));
                        }
                        TextView secondaryText = ViewBindings.findChildViewById(view, R.id.secondary_text);
                        if (secondaryText == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.secondary_text)));
                        }

                        return new PopChildModeBinding(frameLayout, textView, linearLayout, frameLayout, linearLayout2, textView2, llRoot, leftLayout, primaryText, secondaryText);
                    }
                }
            }
        }
        // Reached only when a lookup in the nested chain above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopChildModeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params from viewGroup.
        // Attaching is done by hand below, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.pop_child_mode, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // addView runs before bind, so if bind throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
