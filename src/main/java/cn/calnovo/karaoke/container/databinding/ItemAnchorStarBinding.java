/*
 * Binds item_anchor_star, a LinearLayout root with twelve child references. bind first finds six
 * views with findViewById, then six more with ViewBindings.findChildViewById, all in a fixed order
 * inside one labeled block. The first lookup that returns null breaks out, and its ID's resource
 * name goes into a NullPointerException. inflate builds the tree detached, optionally adds it to
 * the parent, and hands the root to bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.image.RoundedImageView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemAnchorStarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView starIcon;

  /**
   * A second RoundedImageView, found under album_cover and kept separate from avatarImage.
   */
  @NonNull
  public final RoundedImageView albumCover;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  /**
   * Typed as FrameLayout and found under ll_follow.
   */
  @NonNull
  public final FrameLayout llFollow;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final TextView tvFollow;

  /**
   * Parameter order matches bind's lookup order, not the order of the field declarations. Several
   * neighbouring parameters share a type, such as fansText, levelText and nameText, so the
   * positional call in bind must keep this exact sequence.
   */
  private ItemAnchorStarBinding(@NonNull final LinearLayout rootView,
      @NonNull final RoundedImageView avatarImage, @NonNull final ImageView starIcon,
      @NonNull final FrameLayout badgeFrame, @NonNull final TextView fansText,
      @NonNull final TextView levelText, @NonNull final TextView nameText, @NonNull RoundedImageView albumCover, @NonNull TextView name, @NonNull TextView number, @NonNull FrameLayout llFollow, @NonNull ImageView imgFollow, @NonNull TextView tvFollow) {
    this.albumCover = albumCover;
    this.name = name;
    this.number = number;
    this.llFollow = llFollow;
    this.imgFollow = imgFollow;
    this.tvFollow = tvFollow;
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.starIcon = starIcon;
    this.badgeFrame = badgeFrame;
    this.fansText = fansText;
    this.levelText = levelText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ItemAnchorStarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_anchor_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnchorStarBinding bind(@NonNull final View rootView) {
    // After a break, id identifies the lookup that failed, for example R.id.star_icon if that view
    // is absent.
    int id;
    missingId: {
      id = R.id.avatar_image;
      final RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.star_icon;
      final ImageView starIcon = rootView.findViewById(id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.badge_frame;
      final FrameLayout badgeFrame = rootView.findViewById(id);
      if (badgeFrame == null) {
        break missingId;
      }

      // fansText is read from title_view_6.
      id = R.id.title_view_6;
      final TextView fansText = rootView.findViewById(id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.level_text;
      final TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.name_text_3;
      final TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // From here on, lookups use ViewBindings.findChildViewById, which searches only below the
      // root, never the root itself.
      id = R.id.album_cover;
      RoundedImageView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }
      id = R.id.ll_follow;
      FrameLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }
      id = R.id.img_follow;
      ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
      if (imgFollow == null) {
        break missingId;
      }
      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all twelve children
      // were found.
      return new ItemAnchorStarBinding((LinearLayout) rootView, avatarImage, starIcon, badgeFrame,
          fansText, levelText, nameText, albumCover, name, number, llFollow, imgFollow, tvFollow);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
