package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose root is a ConstraintLayout; it exposes no child views.
 */
public final class LayoutPlayerPresentationBinding implements ViewBinding {
 @NonNull
 private ConstraintLayout rootLayout;

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

}
