/*
 * Binds item_actor_list and keeps its root as a plain View, so bind never casts it. bind looks up
 * an avatar and a name with findViewById, then an actor image and name with
 * ViewBindings.findChildViewById, and reports the first missing ID by resource name. inflate
 * builds the tree detached and optionally attaches it.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemActorListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView actorImage;

  @NonNull
  public final TextView actorName;

  /**
   * Parameters follow bind's lookup order. Two ImageView and two TextView parameters alternate, so
   * swapping them positionally would still compile.
   */
  private ItemActorListBinding(@NonNull final View rootView, @NonNull final ImageView avatarImage,
      @NonNull final TextView nameText, @NonNull ImageView actorImage, @NonNull TextView actorName) {
    this.actorImage = actorImage;
    this.actorName = actorName;
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActorListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_actor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActorListBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // Reads the same four IDs as ItemActorCategoryChildBinding, icon_image_2, text_view1,
      // actor_image and actor_name, but maps the first two to avatarImage and nameText.
      id = R.id.icon_image_2;
      final ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.text_view1;
      final TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // findChildViewById returns null when the root is not a ViewGroup. A bare View root
      // therefore ends in the missing-ID exception here rather than in a cast error.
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

      return new ItemActorListBinding(rootView, avatarImage, nameText, actorImage, actorName);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
