/*
 * Exposes a plain View as the root of a view binding through getRoot.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowTranslucentBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
