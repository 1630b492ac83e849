/*
 * getRoot returns the private ConstraintLayout field rootView; this holder declares no inflate or
 * bind factory.
 */
package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMusicCardBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
