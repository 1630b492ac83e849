/*
 * Implements ViewBinding for a layout rooted in a FrameLayout, exposing only that root through
 * getRoot and no child views.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTabPresetReverbBinding implements ViewBinding {
 @NonNull
 private FrameLayout rootLayout;

 @Override
 @NonNull
 public FrameLayout getRoot() {
    return rootLayout;
 }

}
