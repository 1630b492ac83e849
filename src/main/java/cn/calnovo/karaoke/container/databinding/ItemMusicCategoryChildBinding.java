/*
 * Binds the item_music_category_child layout, exposing two image views and the root. inflate
 * builds the layout and hands its root to bind, which checks both views in order and throws naming
 * the first one that is absent.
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
import androidx.viewbinding.ViewBindings;

public final class ItemMusicCategoryChildBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  /**
   * bind sets this to the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final View itemContainer;

  @NonNull
  public final ImageView categoryChild;

  private ItemMusicCategoryChildBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull View itemContainer, @NonNull ImageView categoryChild) {
    this.categoryChild = categoryChild;
    this.rootView = rootView;
    this.icon = icon;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicCategoryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent; attaching is
    // done separately with addView.
    View root = inflater.inflate(R.layout.item_music_category_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicCategoryChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.category_child;
      // Unlike the icon lookup, this one searches only beneath rootView, so a root that itself
      // carries category_child does not satisfy it.
      ImageView categoryChild = ViewBindings.findChildViewById(rootView, id);
      if (categoryChild == null) {
        break missingId;
      }

      return new ItemMusicCategoryChildBinding(rootView, icon, rootView, categoryChild);
    }
    // id still holds whichever id failed. For example, a layout missing both views reports icon,
    // because icon is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
