/*
 * Implements ViewBinding by holding a single FrameLayout root field and returning it from getRoot,
 * with no lookups.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogContenterRecordslistenBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
