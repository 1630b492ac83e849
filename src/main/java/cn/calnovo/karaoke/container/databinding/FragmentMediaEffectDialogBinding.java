/*
 * Implements ViewBinding for a layout with a LinearLayout root, declaring only the root field and
 * its getter.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMediaEffectDialogBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
