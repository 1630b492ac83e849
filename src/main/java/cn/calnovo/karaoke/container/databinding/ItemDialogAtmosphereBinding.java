/*
 * Binds the item_dialog_atmosphere layout, a ConstraintLayout root with two text views, to typed
 * fields. inflate creates the tree, optionally attaches it, and calls bind. bind finds both views
 * and throws with the missing id's name if either is absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemDialogAtmosphereBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView atmosphereName;

    /**
     * Private, so every instance comes from bind after both views were found.
     */
    private ItemDialogAtmosphereBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView messageView, @NonNull TextView atmosphereName) {
        this.atmosphereName = atmosphereName;
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogAtmosphereBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only shapes layout parameters; the add is done by the
        // branch below.
        View root = inflater.inflate(R.layout.item_dialog_atmosphere, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogAtmosphereBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Found through findViewById, which also tests the root itself.
            id = R.id.message_view;
            TextView messageView = rootView.findViewById(id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.atmosphere_name;
            // Checked second, so when both views are missing the error names message_view.
            TextView atmosphereName = ViewBindings.findChildViewById(rootView, id);
            if (atmosphereName == null) {
              break missingId;
            }

            // The root is cast only here, after both lookups, so a non-ConstraintLayout root
            // surfaces as ClassCastException once both views were found.
            return new ItemDialogAtmosphereBinding((ConstraintLayout) rootView, messageView, atmosphereName);
        }
        // Reports the resource name of the failing id rather than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
