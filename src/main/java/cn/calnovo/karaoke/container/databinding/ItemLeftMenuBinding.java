/*
 * Binds item_left_menu, a layout consisting solely of a TextView. inflate creates it and bind
 * casts the root, leaving text, menuName and rootView as references to that one view.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ItemLeftMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView menuName;

  private ItemLeftMenuBinding(@NonNull TextView rootView, @NonNull TextView text, @NonNull TextView menuName) {
    this.menuName = menuName;
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the TextView root, which bind needs; the addView afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeftMenuBinding bind(@NonNull View rootView) {
    // Stops a null root with an NPE naming rootView, since the casts would pass null through; a
    // root that is not a TextView fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    TextView menuName = (TextView) rootView;

    return new ItemLeftMenuBinding((TextView) rootView, text, menuName);
  }
}
