/*
 * Implements ViewBinding over a ConstraintLayout root: getRoot returns the rootView field as
 * stored, and the class offers no typed child-view fields.
 */
package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMusicStarBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
