/*
 * Binds item_goods_detail_vertical, whose root is an ImageView. image and verticalImage are both
 * that root, so setting an image through either field changes the same view that getRoot returns.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ItemGoodsDetailVerticalBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView verticalImage;

  private ItemGoodsDetailVerticalBinding(@NonNull ImageView rootView, @NonNull ImageView image, @NonNull ImageView verticalImage) {
    this.verticalImage = verticalImage;
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsDetailVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params while inflate still
    // returns the layout root for bind.
    View root = inflater.inflate(R.layout.item_goods_detail_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsDetailVerticalBinding bind(@NonNull View rootView) {
    // A null root stops here with an NPE labelled rootView; a root that is not an ImageView fails
    // at the next cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView image = (ImageView) rootView;

    ImageView verticalImage = (ImageView) rootView;

    return new ItemGoodsDetailVerticalBinding((ImageView) rootView, image, verticalImage);
  }
}
