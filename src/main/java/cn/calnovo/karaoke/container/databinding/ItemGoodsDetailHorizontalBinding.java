/*
 * Binds item_goods_detail_horizontal, whose root is itself a RecyclerView. inflate creates the
 * tree and bind casts that root, so getRoot, list and horizontalRecyclerView all refer to the same
 * view object.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ItemGoodsDetailHorizontalBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  private ItemGoodsDetailHorizontalBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list, @NonNull RecyclerView horizontalRecyclerView) {
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsDetailHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, not parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_goods_detail_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsDetailHorizontalBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a binding holding null views from
    // being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView list = (RecyclerView) rootView;

    RecyclerView horizontalRecyclerView = (RecyclerView) rootView;

    return new ItemGoodsDetailHorizontalBinding((RecyclerView) rootView, list, horizontalRecyclerView);
  }
}
