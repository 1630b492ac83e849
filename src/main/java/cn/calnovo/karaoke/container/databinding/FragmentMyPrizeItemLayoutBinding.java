/*
 * Holds a ConstraintLayout root and returns it from getRoot, which satisfies the ViewBinding
 * interface with no view fields.
 */
package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentMyPrizeItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
