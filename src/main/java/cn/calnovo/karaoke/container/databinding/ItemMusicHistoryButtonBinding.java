/*
 * Exposes a ConstraintLayout as the root of a button binding, returning the rootView field through
 * getRoot.
 */
package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMusicHistoryButtonBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
