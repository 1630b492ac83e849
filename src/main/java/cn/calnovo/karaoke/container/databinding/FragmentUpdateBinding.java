/*
 * Gives typed access to the fragment_update layout under a ConstraintLayout root: a relative
 * layout, eight text views, an included title layout and a progress bar. inflate builds the tree
 * and hands its root to bind, which resolves eleven ids in a fixed order, passes the included
 * layout to LayoutTitleWithNumBinding.bind, and constructs the binding only when all are found.
 * The first missing id ends the lookups and is reported by its resource name.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Bound to the view with id text_view1_4.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final LayoutTitleWithNumBinding titleBinding;

  /**
   * textView2, textView3 and textView5 use camel-case ids, while textView4, textView6, textView7
   * and textView8 use text_view4_3, text_view6_2, text_view7_2 and text_view8_2.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Bound to the view with id download_progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  private FragmentUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView textView1,
      @NonNull LayoutTitleWithNumBinding titleBinding, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull ProgressBar progressBar,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.textView1 = textView1;
    this.titleBinding = titleBinding;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.progressBar = progressBar;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups stop at the first null: if textView3 and download_progress are both absent, only
    // textView3 is named, and nothing after it is looked up.
    missingId: {
      id = R.id.relative_layout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.text_view1_4;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.title_binding;
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      // Bound right after title_binding is found, so anything LayoutTitleWithNumBinding.bind
      // throws escapes before textView2 and the later ids are checked.
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4_3;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.text_view6_2;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view7_2;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.text_view8_2;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type fails with a
      // ClassCastException.
      return new FragmentUpdateBinding((ConstraintLayout) rootView, relativeLayout, textView1,
          binding_titleBinding, textView2, textView3, textView4, textView5, textView6, progressBar,
          textView7, textView8);
    }
    // id still holds the failed lookup, which getResourceName turns into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the layout's own root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
