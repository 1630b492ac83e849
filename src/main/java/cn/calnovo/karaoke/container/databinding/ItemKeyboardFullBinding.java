/*
 * Binds item_keyboard_full, a layout made of one TextView. inflate produces it and bind casts the
 * root, so text and keyLabel are two names for the root view itself. Writing a label through
 * either field updates the same widget.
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

public final class ItemKeyboardFullBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView keyLabel;

  private ItemKeyboardFullBinding(@NonNull TextView rootView, @NonNull TextView text, @NonNull TextView keyLabel) {
    this.keyLabel = keyLabel;
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the TextView root; attaching afterwards keeps bind working on
    // that root and requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_keyboard_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardFullBinding bind(@NonNull View rootView) {
    // Guards the null case that the casts would let through, naming rootView in the NPE.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    TextView keyLabel = (TextView) rootView;

    return new ItemKeyboardFullBinding((TextView) rootView, text, keyLabel);
  }
}
