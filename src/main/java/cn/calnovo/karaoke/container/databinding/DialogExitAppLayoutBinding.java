/*
 * Implements ViewBinding with one private non-final RelativeLayout root field, which getRoot
 * returns; no child views are bound.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogExitAppLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
