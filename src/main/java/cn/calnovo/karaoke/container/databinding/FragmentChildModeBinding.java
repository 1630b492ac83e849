/*
 * Binds the child mode layout, whose root is a ConstraintLayout. inflate builds it from
 * R.layout.fragment_child_mode and hands the root to bind. bind treats an icon, a title, a
 * description and five labels as required views. It treats a left and a right LinearLayout as
 * optional. A missing required view ends binding with a NullPointerException that names its id,
 * while missing panels just leave their fields null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

/**
 * 儿童模式Fragment布局
 */
public final class FragmentChildModeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Null when the layout has no view with id fragment_child_mode_left, so check before use.
     * rightPanel follows the same rule for fragment_child_mode_right.
     */
    @Nullable
    public final LinearLayout leftPanel;

    @NonNull
    public final TextView fifthLabel;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView firstLabel;

    @Nullable
    public final LinearLayout rightPanel;

    /**
     * Reached only from bind. Argument order follows the bind lookups, not the field declaration
     * order.
     */
    private FragmentChildModeBinding(@NonNull ConstraintLayout rootLayout, @Nullable LinearLayout leftPanel,
            @NonNull ImageView iconImage, @Nullable LinearLayout rightPanel, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel, @NonNull TextView fourthLabel, @NonNull TextView fifthLabel) {
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.iconImage = iconImage;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
    }

    /**
     * Returns the ConstraintLayout that was given to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates unattached so bind receives the layout root instead of the parent. With
     * attachToParent true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FragmentChildModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChildModeBinding bind(@NonNull View rootView) {
        int id;
        // Each required lookup sets id first, so breaking out leaves the failing id for the error
        // message.
        missingId: {
            id = R.id.fragment_child_mode_left;
            // Optional lookup with no null check, so binding continues when this panel is absent.
            LinearLayout leftPanel = rootView.findViewById(id);

            id = R.id.fragment_child_mode_icon;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_right;
            // Optional in the same way as the left panel.
            LinearLayout rightPanel = rootView.findViewById(id);

            id = R.id.fragment_child_mode_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_desc;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_label_one;
            TextView firstLabel = rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_label_two;
            TextView secondLabel = rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_label_three;
            TextView thirdLabel = rootView.findViewById(id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_label_four;
            TextView fourthLabel = rootView.findViewById(id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.fragment_child_mode_label_five;
            TextView fifthLabel = rootView.findViewById(id);
            if (fifthLabel == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new FragmentChildModeBinding((ConstraintLayout) rootView, leftPanel, iconImage, rightPanel,
                    titleText, subtitleText, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel);
        }
        // Reached only after a break. getResourceName turns id into a readable resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
