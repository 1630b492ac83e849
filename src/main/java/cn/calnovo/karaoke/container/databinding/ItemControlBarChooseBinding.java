/*
 * Gives callers typed handles to the views of the item_control_bar_choose layout, so they do not
 * look views up themselves. inflate builds the view tree, optionally attaches it to a parent, and
 * hands the root to bind. bind resolves each view by id and either returns an instance with every
 * reference filled or throws with the resource name of the first id it could not find. Apart from
 * those view references, which are final, an instance holds no state.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnovo.sdk.view.AutoFitTextView;
import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemControlBarChooseBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; bind stores the same root object here and in
     * container.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AutoFitTextView titleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final FrameLayout chooseLay;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final AutoFitTextView chooseNum;

    /**
     * Private, so instances come only from bind, which has already checked that each argument was
     * found; the order of the assignments has no effect.
     */
    private ItemControlBarChooseBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout container, @NonNull AutoFitTextView titleView,
            @NonNull ImageView iconView, @NonNull TextView labelView, @NonNull FrameLayout chooseLay, @NonNull ImageView icon, @NonNull TextView name, @NonNull AutoFitTextView chooseNum) {
        this.chooseLay = chooseLay;
        this.icon = icon;
        this.name = name;
        this.chooseNum = chooseNum;
        this.rootView = rootView;
        this.container = container;
        this.titleView = titleView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemControlBarChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets a non-null parent supply layout parameters
        // without adding the view, so the view is added at most once, in the step below.
        View root = inflater.inflate(R.layout.item_control_bar_choose, parent, false);
        // When true, the root is added to parent before binding, which requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlBarChooseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException rather than with the missing-view error.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.title_view;
            AutoFitTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // iconView here and icon further down are both resolved from R.id.icon.
            id = R.id.icon;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.title_view_6;
            TextView labelView = rootView.findViewById(id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.choose_lay;
            // ViewBindings.findChildViewById searches only the root's descendants, whereas the
            // findViewById calls above may also match the root itself.
            FrameLayout chooseLay = ViewBindings.findChildViewById(rootView, id);
            if (chooseLay == null) {
              break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
              break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
              break missingId;
            }
            id = R.id.choose_num;
            AutoFitTextView chooseNum = ViewBindings.findChildViewById(rootView, id);
            if (chooseNum == null) {
              break missingId;
            }

            // Reached only when every lookup succeeded; the root is passed twice, once as rootView
            // and once as container.
            return new ItemControlBarChooseBinding((FrameLayout) rootView, container, titleView,
                    iconView, labelView, chooseLay, icon, name, chooseNum);
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // text; an id the resources do not know makes this call throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
