/*
 * Binds an album image item: a FrameLayout root with three required ImageViews. Only the
 * three-argument inflate exists, so callers always pass a parent, which may be null, and the
 * attach flag. bind checks iv_one, iv_two and image_view in that order and throws a
 * NullPointerException naming the first one missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class AlbumImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView imageView;

  private AlbumImageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivOne,
      @NonNull ImageView ivTwo, @NonNull ImageView imageView) {
    this.imageView = imageView;
    this.rootView = rootView;
    this.ivOne = ivOne;
    this.ivTwo = ivTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the item's own root; parent only lends it layout
    // params.
    View root = inflater.inflate(R.layout.album_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumImageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      id = R.id.iv_one;
      ImageView ivOne = rootView.findViewById(R.id.iv_one);
      if (ivOne == null) {
        break missingId;
      }

      id = R.id.iv_two;
      ImageView ivTwo = rootView.findViewById(R.id.iv_two);
      if (ivTwo == null) {
        break missingId;
      }

      id = R.id.image_view;
      // Unlike the findViewById calls above, ViewBindings.findChildViewById searches rootView's
      // children and never matches rootView itself. It returns null when rootView is not a
      // ViewGroup.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new AlbumImageItemBinding((FrameLayout) rootView, ivOne, ivTwo, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
