/*
 * Binds a ConstraintLayout root holding an anchor View and a PieFloatBall. Unlike the other
 * bindings here, the no-parent case has its own inflate overload, which calls inflateWithParent
 * with a null parent and attachToParent false; inflateWithParent creates the tree, attaches it
 * when asked and hands it to bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.PieFloatBall;

public final class ViewLevitationBallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View anchorView;

    @NonNull
    public final PieFloatBall floatBall;

    private ViewLevitationBallBinding(@NonNull ConstraintLayout rootView, @NonNull View anchorView,
            @NonNull PieFloatBall floatBall) {
        this.rootView = rootView;
        this.anchorView = anchorView;
        this.floatBall = floatBall;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLevitationBallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ViewLevitationBallBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed regardless of attachToParent so the root itself comes back for bind;
        // attaching is done by the following addView.
        View root = inflater.inflate(R.layout.view_levitation_ball, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLevitationBallBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            // Lookups run anchor_view then float_ball, so when both are missing the message names
            // anchor_view.
            id = R.id.anchor_view;
            View anchorView = rootView.findViewById(id);
            if (anchorView == null) {
                break missingId;
            }

            id = R.id.float_ball;
            PieFloatBall floatBall = rootView.findViewById(id);
            if (floatBall == null) {
                break missingId;
            }

            // The root is cast only after both views are found, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error.
            return new ViewLevitationBallBinding((ConstraintLayout) rootView, anchorView, floatBall);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
