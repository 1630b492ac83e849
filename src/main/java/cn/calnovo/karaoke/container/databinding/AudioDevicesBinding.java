/*
 * Implements the ViewBinding contract for a layout whose root is a TextView, which getRoot returns
 * as is.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AudioDevicesBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }
}
