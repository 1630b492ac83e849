/*
 * Binds a button-like layout, a ConstraintLayout root holding an icon ImageView and a label
 * TextView. inflate creates it unattached, adds it to the parent if asked and calls bind, which
 * checks icon_2 then label before constructing the binding.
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

public final class ViewMusicInnerButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private ViewMusicInnerButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMusicInnerButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the new root; the manual addView covers
        // the attach case.
        View root = inflater.inflate(R.layout.view_music_inner_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMusicInnerButtonBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            // The icon field is filled from the icon_2 id, not icon, so layout changes must keep
            // that id.
            id = R.id.icon_2;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            return new ViewMusicInnerButtonBinding((ConstraintLayout) rootView, icon, label);
        }
        // id is the first lookup that came back null, for example R.id.label when the icon was
        // found, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
