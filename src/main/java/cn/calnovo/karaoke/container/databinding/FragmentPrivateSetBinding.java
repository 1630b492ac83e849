/*
 * Binds the two Switch views of the fragment_private_set layout under a LinearLayout root. inflate
 * builds the tree, and bind looks up both switches and throws if either is missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class FragmentPrivateSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch secondSwitch;

  private FragmentPrivateSetBinding(@NonNull LinearLayout rootView, @NonNull Switch firstSwitch,
      @NonNull Switch secondSwitch) {
    this.rootView = rootView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts to
    // LinearLayout. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_private_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run first_switch, then second_switch, and id tracks the current one, so the
      // exception names the first switch that is missing.
      id = R.id.first_switch;
      Switch firstSwitch = rootView.findViewById(id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_switch;
      Switch secondSwitch = rootView.findViewById(id);
      if (secondSwitch == null) {
        break missingId;
      }

      // The cast comes only after both lookups. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentPrivateSetBinding((LinearLayout) rootView, firstSwitch, secondSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
