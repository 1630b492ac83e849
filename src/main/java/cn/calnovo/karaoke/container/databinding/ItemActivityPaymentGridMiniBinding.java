/*
 * Implements ViewBinding only by returning its rootView FrameLayout field. It has no inflate or
 * bind factory and no child view fields.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemActivityPaymentGridMiniBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
