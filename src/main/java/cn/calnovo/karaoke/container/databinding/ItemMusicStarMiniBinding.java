/*
 * Gives typed access to the views of the item_music_star_mini layout. It carries the same cover,
 * name and mark views as ItemMusicListMiniBinding but has no sepImageView, itemMusicTag,
 * tagMusicHot or tagStub, and its button containers are bound as ItemMusicStarButtonMiniBinding.
 * inflate builds the tree and passes its root to bind, which checks twelve ids in order, wraps the
 * four container views in nested bindings, and returns an instance with every final field set. The
 * first id not found stops the search and is reported by resource name in a NullPointerException.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicStarMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Looked up under R.id.itemMusicButton, the same id the list item uses, even though the field is
   * named itemMusicStarButton.
   */
  @NonNull
  public final ItemMusicStarButtonMiniBinding itemMusicStarButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView playCountTextView;

  @NonNull
  public final ItemMusicMarkBinding itemMusicMark;

  @NonNull
  public final FrameLayout imgLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final TextView musicSigner;

  @NonNull
  public final ItemMusicMarkBinding stubMark;

  /**
   * A second, independent ItemMusicStarButtonMiniBinding, so each item holds two separate sets of
   * eight buttons: one under itemMusicButton and one under inner_button.
   */
  @NonNull
  public final ItemMusicStarButtonMiniBinding innerButton;

  private ItemMusicStarMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImageView, @NonNull FrameLayout frameLayout,
      @NonNull ItemMusicStarButtonMiniBinding itemMusicStarButton, @NonNull TextView nameTextView,
      @NonNull TextView playCountTextView, @NonNull ItemMusicMarkBinding itemMusicMark, @NonNull FrameLayout imgLayout, @NonNull ImageView img, @NonNull TextView musicName, @NonNull TextView musicSigner, @NonNull ItemMusicMarkBinding stubMark, @NonNull ItemMusicStarButtonMiniBinding innerButton) {
    this.imgLayout = imgLayout;
    this.img = img;
    this.musicName = musicName;
    this.musicSigner = musicSigner;
    this.stubMark = stubMark;
    this.innerButton = innerButton;
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.frameLayout = frameLayout;
    this.itemMusicStarButton = itemMusicStarButton;
    this.nameTextView = nameTextView;
    this.playCountTextView = playCountTextView;
    this.itemMusicMark = itemMusicMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent because parent.addView is called; with false
   * the parent may be null.
   */
  @NonNull
  public static ItemMusicStarMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's own root comes back, not the parent; bind depends
    // on receiving that root.
    View root = inflater.inflate(R.layout.item_music_star_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicStarMiniBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coverImageView;
      ImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.itemMusicButton;
      // The view found here is bound as a button row, so it must be a LinearLayout holding the
      // eight MusicItemInnerButton ids, or the nested bind throws.
      View itemMusicStarButton = rootView.findViewById(id);
      if (itemMusicStarButton == null) {
        break missingId;
      }
      ItemMusicStarButtonMiniBinding binding_itemMusicStarButton = ItemMusicStarButtonMiniBinding.bind(itemMusicStarButton);

      id = R.id.nameTextView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.playCountTextView;
      TextView playCountTextView = rootView.findViewById(id);
      if (playCountTextView == null) {
        break missingId;
      }

      id = R.id.itemMusicMark;
      View itemMusicMark = rootView.findViewById(id);
      if (itemMusicMark == null) {
        break missingId;
      }
      ItemMusicMarkBinding binding_itemMusicMark = ItemMusicMarkBinding.bind(itemMusicMark);

      // From here on, lookups use ViewBindings.findChildViewById, which never matches the root
      // view itself, only views below it.
      id = R.id.img_layout;
      FrameLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }
      id = R.id.music_name;
      TextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }
      id = R.id.music_signer;
      TextView musicSigner = ViewBindings.findChildViewById(rootView, id);
      if (musicSigner == null) {
        break missingId;
      }
      id = R.id.stub_mark;
      View stubMark = ViewBindings.findChildViewById(rootView, id);
      if (stubMark == null) {
        break missingId;
      }
      // Built by a separate bind call, so stubMark and itemMusicMark are distinct objects even
      // though they share a type.
      ItemMusicMarkBinding binding_stubMark = ItemMusicMarkBinding.bind(stubMark);
      id = R.id.inner_button;
      View innerButton = ViewBindings.findChildViewById(rootView, id);
      if (innerButton == null) {
        break missingId;
      }
      ItemMusicStarButtonMiniBinding binding_innerButton = ItemMusicStarButtonMiniBinding.bind(innerButton);

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout, even when
      // all twelve ids were found.
      return new ItemMusicStarMiniBinding((ConstraintLayout) rootView, coverImageView, frameLayout,
          binding_itemMusicStarButton, nameTextView, playCountTextView, binding_itemMusicMark, imgLayout, img, musicName, musicSigner, binding_stubMark, binding_innerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
