/*
 * getRoot returns the private FrameLayout field rootView; this holder declares no inflate or bind
 * factory.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHorizontalImageBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
