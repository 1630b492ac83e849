/*
 * Gives typed access to the fragment_system_update layout under a ConstraintLayout root: a
 * guideline, a text view, an included title layout and two linear layouts. inflate builds the tree
 * and passes the root to bind, which resolves the children in order, delegating the included
 * layout to LayoutTitleWithNumBinding.bind, and builds the binding only if every lookup succeeds.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentSystemUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Bound to the view with id text_view_2.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final LayoutTitleWithNumBinding titleBinding;

  /**
   * linearLayout1 and linearLayout2 are bound to ids linear_layout1_2 and linear_layout2_2.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  private FragmentSystemUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView textView, @NonNull LayoutTitleWithNumBinding titleBinding,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textView = textView;
    this.titleBinding = titleBinding;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_binding;
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      // The included layout is bound before the two linear layouts are checked, so anything
      // LayoutTitleWithNumBinding.bind throws escapes before linear_layout1_2 and linear_layout2_2
      // are looked up.
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      id = R.id.linear_layout1_2;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linear_layout2_2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise a ClassCastException replaces the
      // missing-view error.
      return new FragmentSystemUpdateBinding((ConstraintLayout) rootView, guideline, textView,
          binding_titleBinding, linearLayout1, linearLayout2);
    }
    // Reached only after a failed lookup, with id still holding that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSystemUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the layout's own root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_system_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
