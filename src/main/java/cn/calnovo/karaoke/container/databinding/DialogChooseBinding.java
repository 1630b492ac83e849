/*
 * Implements the ViewBinding contract for a layout whose root is a LinearLayout, which getRoot
 * returns unchanged.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogChooseBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
