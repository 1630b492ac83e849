/*
 * Implements ViewBinding only by returning its rootView LinearLayout field. Unlike the other
 * bindings, it has no inflate or bind factory.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HandwrittenLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
