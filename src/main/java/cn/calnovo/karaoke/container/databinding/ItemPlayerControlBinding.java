/*
 * Implements ViewBinding over a RelativeLayout root: getRoot returns the rootView field as stored,
 * with no typed child-view fields.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPlayerControlBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
