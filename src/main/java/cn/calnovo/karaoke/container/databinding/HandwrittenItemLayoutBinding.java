/*
 * Binds handwritten_item_layout, a ConstraintLayout root with two TextViews. bind looks up
 * text_view with findViewById and candidate with ViewBindings.findChildViewById, throwing a
 * NullPointerException that names whichever is missing first. inflate creates the tree detached,
 * optionally attaches it, then calls bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class HandwrittenItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView candidate;

  /**
   * The constructor takes textView before candidate, matching the order of the lookups in bind.
   */
  private HandwrittenItemLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView textView, @NonNull TextView candidate) {
    this.candidate = candidate;
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandwrittenItemLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.handwritten_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is no labeled block here: each check builds its own error message. The candidate lookup
   * runs only after text_view has been found.
   */
  @NonNull
  public static HandwrittenItemLayoutBinding bind(@NonNull final View rootView) {
    final TextView textView = rootView.findViewById(R.id.text_view);
    if (textView == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.text_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // findChildViewById searches the root's descendants but not the root itself, and it returns
    // null when the root is not a ViewGroup.
    TextView candidate = ViewBindings.findChildViewById(rootView, R.id.candidate);
    if (candidate == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.candidate)));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new HandwrittenItemLayoutBinding((ConstraintLayout) rootView, textView, candidate);
  }
}
