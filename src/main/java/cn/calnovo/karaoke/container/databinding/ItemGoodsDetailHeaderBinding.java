/*
 * Binds the item_goods_detail_header layout. inflate builds the view tree and hands its root to
 * bind. bind looks up four ImageViews by id and wraps them, with the ConstraintLayout root, in one
 * holder whose fields are all final. The views are checked in a fixed order, and the first absent
 * one is reported by its resource name, so callers get either a fully populated binding or an
 * exception.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemGoodsDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView headerPause;

  private ItemGoodsDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView headerImage, @NonNull ImageView headerPause) {
    this.headerImage = headerImage;
    this.headerPause = headerPause;
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, while parent still supplies layout params; attaching is then done by hand so bind
    // always receives that root.
    View root = inflater.inflate(R.layout.item_goods_detail_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstImage;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.header_image;
      // findChildViewById skips rootView itself and searches only the subtrees of its children,
      // returning null when rootView is not a ViewGroup.
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }
      id = R.id.header_pause;
      ImageView headerPause = ViewBindings.findChildViewById(rootView, id);
      if (headerPause == null) {
        break missingId;
      }

      // The cast runs only after all four lookups pass, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than with the missing-view message.
      return new ItemGoodsDetailHeaderBinding((ConstraintLayout) rootView, firstImage, secondImage, headerImage, headerPause);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
