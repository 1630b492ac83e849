/*
 * Wraps a TextView as the root of a view binding, returned unchanged by getRoot.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogUhdLayoutBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
