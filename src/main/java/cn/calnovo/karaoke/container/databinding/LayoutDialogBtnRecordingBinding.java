/*
 * Implements ViewBinding for a layout whose root is a TextView, returned unchanged by getRoot.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDialogBtnRecordingBinding implements ViewBinding {
 @NonNull
 private TextView rootLayout;

 @Override
 @NonNull
 public TextView getRoot() {
    return rootLayout;
 }

}
