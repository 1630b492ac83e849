/*
 * Declares a ViewBinding whose getRoot returns the private rootLayout field. It has no inflate or
 * bind method.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCampaignBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
