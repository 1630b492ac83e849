/*
 * Implements ViewBinding with a single ImageView root field that getRoot returns, and has no
 * inflate or bind factory.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPresetVipBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
