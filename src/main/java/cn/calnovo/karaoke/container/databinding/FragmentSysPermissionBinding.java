/*
 * Wraps the root of the fragment_sys_permission layout, a LinearLayout with no child views
 * referenced; inflate creates it and bind only checks and casts the root.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentSysPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSysPermissionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSysPermissionBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure checked is a null root, reported under the
    // name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with a ClassCastException.
    return new FragmentSysPermissionBinding((LinearLayout) rootView);
  }

  @NonNull
  public static FragmentSysPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sys_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
