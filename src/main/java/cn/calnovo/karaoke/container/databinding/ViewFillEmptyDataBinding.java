/*
 * Binds an empty-data placeholder whose ConstraintLayout root holds an icon ImageView and a
 * TextView. inflate builds the tree unattached, optionally adds it to the parent, and calls bind,
 * which looks up icon then text and throws naming the first one missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class ViewFillEmptyDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    private ViewFillEmptyDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFillEmptyDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflating with false, so inflate returns the new
        // root rather than the parent.
        View root = inflater.inflate(R.layout.view_fill_empty_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFillEmptyDataBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {

            // The root is exposed twice, as container and as the private rootView; this cast runs
            // before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException first.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            return new ViewFillEmptyDataBinding((ConstraintLayout) rootView, container, icon,
                    text);
        }
        // Reached only by a break; if icon exists but text does not, id is R.id.text and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
