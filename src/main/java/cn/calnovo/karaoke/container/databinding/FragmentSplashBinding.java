/*
 * Gives typed access to the views of the fragment_splash layout, rooted at a ConstraintLayout.
 * inflate creates the tree and passes the root to bind, which finds four required children by id,
 * stops at the first one missing, and otherwise builds the binding whose getRoot returns that
 * root.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VideoView videoView;

  /**
   * Bound to the view with id image_view_4.
   */
  @NonNull
  public final ImageView splashLoading;

  /**
   * Bound to the view with id frame_layout.
   */
  @NonNull
  public final FrameLayout splashLoadingV;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull VideoView videoView, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.videoView = videoView;
    this.splashLoading = imageView;
    this.splashLoadingV = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run title_text, video_view, image_view_4, frame_layout; the first null jumps past
    // the constructor call to the error path below.
    missingId: {
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSplashBinding((ConstraintLayout) rootView, titleText, videoView, imageView,
          frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the inflated layout's own root for bind; addView
    // below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
