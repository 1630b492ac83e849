/*
 * Binds item_music_album_card and keeps the inflated root as a plain View with no cast, so any
 * root type is accepted. bind looks up six required children in order and fails on the first
 * missing one with an NPE naming its resource. The vipText lookup is optional and may leave
 * badgeText null. Only inflate and bind construct the holder, through the private constructor.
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

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicAlbumCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final DrawableTextView actionText;

  @NonNull
  public final TextView titleText;

  @Nullable
  public final TextView badgeText;

  @NonNull
  public final ImageView albumCover;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final DrawableTextView albumLoves;

  private ItemMusicAlbumCardBinding(@NonNull View rootView, @NonNull ImageView coverImage,
      @NonNull DrawableTextView actionText, @NonNull TextView titleText,
      @Nullable TextView badgeText, @NonNull ImageView albumCover, @NonNull TextView albumName, @NonNull DrawableTextView albumLoves) {
    this.albumCover = albumCover;
    this.albumName = albumName;
    this.albumLoves = albumLoves;
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.actionText = actionText;
    this.titleText = titleText;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicAlbumCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root rather than parent; the later addView requires
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_music_album_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicAlbumCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.actionText;
      // The generic findViewById infers DrawableTextView from the assignment, so a view with this
      // id but of another type throws ClassCastException rather than yielding null.
      DrawableTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // No null check follows: badgeText is @Nullable, and a layout without vipText still binds.
      // id is overwritten on the next step, so vipText can never appear in the missing-view
      // message.
      id = R.id.vipText;
      TextView badgeText = rootView.findViewById(id);

      id = R.id.album_cover;
      ImageView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }
      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }
      id = R.id.album_loves;
      // Example: with every other view present but album_loves absent, the break leaves id as
      // R.id.album_loves and the thrown message ends with that resource name.
      DrawableTextView albumLoves = ViewBindings.findChildViewById(rootView, id);
      if (albumLoves == null) {
        break missingId;
      }

      return new ItemMusicAlbumCardBinding(rootView, coverImage, actionText, titleText, badgeText, albumCover, albumName, albumLoves);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
