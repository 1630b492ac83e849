/*
 * Binds a LinearLayout-rooted screen layout that exposes no child views, only the root through
 * getRoot; inflate builds it from fragment_account_security and passes it to bind.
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

public final class FragmentAccountSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentAccountSecurityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSecurityBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, the only checks are this null test and the cast below, which
    // throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAccountSecurityBinding((LinearLayout) rootView);
  }

  @NonNull
  public static FragmentAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
