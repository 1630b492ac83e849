/*
 * Binds item_music_album to a holder with a LinearLayout root. bind resolves each required child
 * by id in a fixed order, stops at the first absent one and throws an NPE carrying that id's
 * resource name. Two fields, textLinearLayout and llRoot, are not looked up but are the root
 * itself cast to LinearLayout, so they, rootView and getRoot all point at one view. inflate only
 * creates the tree and delegates to bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout textLinearLayout;

  @NonNull
  public final View view;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView albumCover;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final TextView albumNums;

  private ItemMusicAlbumBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull LinearLayout textLinearLayout, @NonNull View view, @NonNull LinearLayout llRoot, @NonNull ImageView albumCover, @NonNull TextView albumName, @NonNull TextView albumNums) {
    this.llRoot = llRoot;
    this.albumCover = albumCover;
    this.albumName = albumName;
    this.albumNums = albumNums;
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.textLinearLayout = textLinearLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root for bind; the manual addView then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_music_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, and this cast runs before view and the album
      // ids are checked, so a root that is not a LinearLayout throws ClassCastException even if
      // later views are missing.
      LinearLayout textLinearLayout = (LinearLayout) rootView;

      // findViewById also matches rootView itself, unlike the findChildViewById calls below, which
      // search only beneath the root.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      LinearLayout llRoot = (LinearLayout) rootView;
      id = R.id.album_cover;
      // Example: if coverImage through view are all found but album_cover is not, id still holds
      // R.id.album_cover at the break, and the message names that resource.
      ImageView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }
      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }
      id = R.id.album_nums;
      TextView albumNums = ViewBindings.findChildViewById(rootView, id);
      if (albumNums == null) {
        break missingId;
      }

      return new ItemMusicAlbumBinding((LinearLayout) rootView, coverImage, titleText, subtitleText,
          textLinearLayout, view, llRoot, albumCover, albumName, albumNums);
    }
    // getResourceName turns the id left over from the failed step into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
