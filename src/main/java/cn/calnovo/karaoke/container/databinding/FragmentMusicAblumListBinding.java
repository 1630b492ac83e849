/*
 * Implements ViewBinding by returning its rootView field from getRoot, and declares no inflate or
 * bind factory of its own.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMusicAblumListBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
