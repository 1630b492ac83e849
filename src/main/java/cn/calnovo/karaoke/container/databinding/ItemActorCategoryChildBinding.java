/*
 * Binds item_actor_category_child, a ConstraintLayout whose root doubles as containerLayout. bind
 * finds an icon and a title with findViewById, then casts the root. It then finds an actor image
 * and name with ViewBindings.findChildViewById. Any missing ID ends the labeled block and is
 * reported by its resource name. inflate builds the tree detached and optionally attaches it
 * before binding.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemActorCategoryChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView actorImage;

  @NonNull
  public final TextView actorName;

  /**
   * bind passes the same ConstraintLayout as both rootView and containerLayout, so getRoot() and
   * containerLayout always refer to one object.
   */
  private ItemActorCategoryChildBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView iconImage, @NonNull final TextView titleText,
      @NonNull final ConstraintLayout containerLayout, @NonNull ImageView actorImage, @NonNull TextView actorName) {
    this.actorImage = actorImage;
    this.actorName = actorName;
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because it receives addView.
   */
  @NonNull
  public static ItemActorCategoryChildBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_actor_category_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActorCategoryChildBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.icon_image_2;
      final ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // The title is read from text_view1, the same ID that ItemActorListBinding reads into
      // nameText.
      id = R.id.text_view1;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root view is also exposed as the container layout
      final ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The cast above runs before these lookups. A root that is not a ConstraintLayout therefore
      // throws ClassCastException even if the actor views exist, while a missing icon or title is
      // still reported first. findChildViewById does not match the root itself.
      id = R.id.actor_image;
      ImageView actorImage = ViewBindings.findChildViewById(rootView, id);
      if (actorImage == null) {
        break missingId;
      }
      id = R.id.actor_name;
      TextView actorName = ViewBindings.findChildViewById(rootView, id);
      if (actorName == null) {
        break missingId;
      }

      return new ItemActorCategoryChildBinding(containerLayout, iconImage, titleText,
          containerLayout, actorImage, actorName);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
