/*
 * Binds the web content layout, exposing a FrameLayout container, an ImageView, and the
 * ConstraintLayout root under a second name. inflate creates the tree without attaching it, then
 * bind finds fl_container and the ImageView in that order. bind throws a NullPointerException
 * naming the first id that is absent. The root is cast rather than looked up, so it can never be
 * reported as missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

/**
 * Binds the web content layout. innerLayout and getRoot() return the same ConstraintLayout.
 */
public final class ActivityWebContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Stored from the constructor parameter ivClose, which bind fills from the view with id
   * constraint_layout.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView; the constructor receives it through the rootLayout parameter.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  private ActivityWebContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.imageView = ivClose;
    this.innerLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ImageView ivClose = rootView.findViewById(R.id.constraint_layout);
      if (ivClose == null) {
        break missingId;
      }

      // The root view itself is the root layout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // rootLayout is passed twice, filling both rootView and innerLayout. A root that is not a
      // ConstraintLayout has already thrown ClassCastException at the cast above.
      return new ActivityWebContentBinding(rootLayout, flContainer, ivClose,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
