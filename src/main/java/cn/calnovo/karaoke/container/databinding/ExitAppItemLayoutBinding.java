/*
 * Wraps a RelativeLayout as the root of a view binding; getRoot returns the rootView field as it
 * stands.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExitAppItemLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
