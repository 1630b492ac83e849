/*
 * Implements ViewBinding with a lone LinearLayout root field that getRoot returns; no child views
 * are looked up.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDecodeSetContentBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
