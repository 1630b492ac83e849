/*
 * Gives typed access to the fragment_splash_pre layout: eight text views, two linear layouts, a
 * progress bar and two spaces under a ConstraintLayout root. The one-argument inflate delegates to
 * the three-argument one with no parent, which inflates the tree and passes its root to bind. bind
 * looks up all thirteen children by id in a fixed order and builds the binding only when every one
 * is found; the first missing id ends the search and is reported by name.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class FragmentSplashPreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with id text_view1_2; the other numbered text views use ids without that
   * suffix.
   */
  @NonNull
  public final TextView textView1;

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

  @NonNull
  public final TextView textView7;

  /**
   * linearLayout1 and linearLayout2 are bound to ids linear_layout1 and linear_layout2.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Bound to the view with id progress_bar_2.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space spacer;

  @NonNull
  public final Space secondSpacer;

  /**
   * Only bind calls this private constructor, after every view has been found, so no field is ever
   * null.
   */
  private FragmentSplashPreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView8, @NonNull LinearLayout linearLayout2,
      @NonNull ProgressBar progressBar, @NonNull Space spacer, @NonNull Space secondSpacer) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.linearLayout1 = linearLayout1;
    this.textView8 = textView8;
    this.linearLayout2 = linearLayout2;
    this.progressBar = progressBar;
    this.spacer = spacer;
    this.secondSpacer = secondSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashPreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Because lookups break on the first null, a layout missing both text_view3 and spacer reports
    // text_view3, and spacer is never looked up.
    missingId: {
      id = R.id.text_view1_2;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.text_view6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.text_view7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.linear_layout1;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.text_view8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.linear_layout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.progress_bar_2;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.second_spacer;
      Space secondSpacer = rootView.findViewById(id);
      if (secondSpacer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new FragmentSplashPreBinding((ConstraintLayout) rootView, textView1, textView2,
          textView3, textView4, textView5, textView6, textView7, linearLayout1, textView8,
          linearLayout2, progressBar, spacer, secondSpacer);
    }
    // getResourceName converts the failing numeric id into its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSplashPreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not taken from any parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the inflated layout's own root; attaching
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
