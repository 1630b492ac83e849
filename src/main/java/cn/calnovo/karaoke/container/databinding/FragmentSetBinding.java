/*
 * Binds the fragment_set layout, whose root is a ConstraintLayout, into typed fields. bind casts
 * the root first and exposes it both as the private root and as the public container field. It
 * then looks up a title text, a drawable text, a recycler view and a title layout, and wraps the
 * title layout in a LayoutTitleWithNumBinding. Only the recycler view and the title layout are
 * required; the other two lookups are never checked and may leave their fields null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

public final class FragmentSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final TextView title;

  @NonNull
  public final ConstraintLayout container;

  @Nullable
  public final DrawableTextView drawableText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LayoutTitleWithNumBinding titleLayout;

  private FragmentSetBinding(@NonNull ConstraintLayout rootView, @Nullable TextView title,
      @NonNull ConstraintLayout container, @Nullable DrawableTextView drawableText,
      @NonNull RecyclerView recyclerView, @NonNull LayoutTitleWithNumBinding titleLayout) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.drawableText = drawableText;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title field comes from ID title_, with a trailing underscore, and stays null if that
      // view is absent.
      id = R.id.title_;
      TextView title = rootView.findViewById(id);
      // This cast runs before any required check, so a root that is not a ConstraintLayout throws
      // ClassCastException even when views are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.drawable_text;
      DrawableTextView drawableText = rootView.findViewById(id);
      id = R.id.set_recycler_view;
      // The recycler view is found under set_recycler_view, and its absence ends bind with the
      // missing-view error.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutTitleWithNumBinding binding_titleLayout = LayoutTitleWithNumBinding.bind(titleLayout);

      // container is passed twice, filling both rootView and the public container field with the
      // same object.
      return new FragmentSetBinding(container, title, container, drawableText, recyclerView, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
