/*
 * Wraps an already inflated FrameLayout as a ViewBinding: the static bind method casts the given
 * view, and getRoot hands it back; no child views are looked up.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutBlurMaskBinding implements ViewBinding {
 @NonNull
 private final FrameLayout rootLayout;

 private LayoutBlurMaskBinding(@NonNull FrameLayout rootLayout ) {
    this.rootLayout = rootLayout ;
 }

 @Override
 @NonNull
 public FrameLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutBlurMaskBinding bind(@NonNull View rootView) {
        // The explicit check fails with the parameter name before the cast is tried; a non-null
        // view that is not a FrameLayout throws ClassCastException at the cast instead.
        if (rootView == null) {throw new NullPointerException("rootView");}
  return new LayoutBlurMaskBinding((FrameLayout) rootView);
 }

}
