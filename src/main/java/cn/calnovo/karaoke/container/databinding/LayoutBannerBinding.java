/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout, exposing only that root view
 * through getRoot.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutBannerBinding implements ViewBinding {
 @NonNull
 private RelativeLayout rootLayout;

 @Override
 @NonNull
 public RelativeLayout getRoot() {
    return rootLayout;
 }

}
