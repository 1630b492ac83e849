/*
 * Binds the fragment_mine_feedback layout under a FrameLayout root. inflate creates the tree and
 * delegates to bind. bind finds each child by id in order, throws with the resource name of the
 * first one missing, and otherwise hands the views to the private constructor, so a returned
 * binding has every field set.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.text.DrawableTextView;

import cn.calnovo.karaoke.container.R;

public final class FragmentMineFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final DrawableTextView logoutCount;

  @NonNull
  public final TextView titleView;

  /**
   * Order must match the call in bind. firstLayout, secondLayout and thirdLayout share a type, so
   * swapping them would compile unnoticed.
   */
  private FragmentMineFeedbackBinding(@NonNull FrameLayout rootView, @NonNull TextView feedbackText,
      @NonNull ImageView arrowImage, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull DrawableTextView drawableText, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.arrowImage = arrowImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    // logoutCount holds the DrawableTextView found under drawable_text.
    this.logoutCount = drawableText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the root itself is returned.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineFeedbackBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup so that, after a break, id names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.feedback_text;
      TextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      // firstLayout and secondLayout come from first_layout_3 and second_layout_2.
      id = R.id.first_layout_3;
      LinearLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout_2;
      LinearLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      // thirdLayout is taken from button_layout, not from an id named after it.
      id = R.id.button_layout;
      LinearLayout thirdLayout = rootView.findViewById(id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.drawable_text;
      DrawableTextView drawableText = rootView.findViewById(id);
      if (drawableText == null) {
        break missingId;
      }

      // titleView comes from the plain title id.
      id = R.id.title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout.
      return new FragmentMineFeedbackBinding((FrameLayout) rootView, feedbackText, arrowImage,
          firstLayout, secondLayout, thirdLayout, drawableText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
