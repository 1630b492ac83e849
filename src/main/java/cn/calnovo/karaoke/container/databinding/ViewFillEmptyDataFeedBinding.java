/*
 * Binds the feed variant of the empty-data placeholder: a ConstraintLayout root with an icon and a
 * text view. inflate creates the view tree without attaching it, adds it to the parent if asked,
 * then calls bind, which looks up the icon, casts the root and looks up the text.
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

public final class ViewFillEmptyDataFeedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView text;

    private ViewFillEmptyDataFeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull ConstraintLayout container, @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFillEmptyDataFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the inflater returns the layout's own root, which bind needs; parent.addView
        // then attaches it when requested.
        View root = inflater.inflate(R.layout.view_fill_empty_data_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFillEmptyDataFeedBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // Here the cast comes after the icon lookup, so a missing icon is reported before a
            // root of the wrong type can throw ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            return new ViewFillEmptyDataFeedBinding((ConstraintLayout) rootView, icon, container,
                    text);
        }
        // id names the lookup that failed: R.id.icon if the icon is absent, otherwise R.id.text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
