/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns that root field and binds no
 * children.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHandwrittenBinding implements ViewBinding {
 @NonNull
 private LinearLayout rootLayout;

 @Override
 @NonNull
 public LinearLayout getRoot() {
    return rootLayout;
 }

}
