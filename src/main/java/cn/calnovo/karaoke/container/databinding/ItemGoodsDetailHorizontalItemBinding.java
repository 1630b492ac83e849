/*
 * Binds item_goods_detail_horizontal_item, a layout whose root is a single ImageView. bind casts
 * that root once per field, so rootView, image and goodsHorizontalImage are one and the same view.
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

public final class ItemGoodsDetailHorizontalItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView goodsHorizontalImage;

  private ItemGoodsDetailHorizontalItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView image, @NonNull ImageView goodsHorizontalImage) {
    this.goodsHorizontalImage = goodsHorizontalImage;
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsDetailHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call yields the ImageView root; it is added to parent afterwards
    // only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_goods_detail_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsDetailHorizontalItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; there is no id lookup, so no
    // missing-view error can occur.
    ImageView image = (ImageView) rootView;

    ImageView goodsHorizontalImage = (ImageView) rootView;

    return new ItemGoodsDetailHorizontalItemBinding((ImageView) rootView, image, goodsHorizontalImage);
  }
}
