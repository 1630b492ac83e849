/*
 * Gives typed access to every view in the item_music_list_mini layout, so callers can fill an item
 * without repeating id lookups. inflate builds the view tree from that layout and passes its root
 * to bind. bind looks up sixteen required views in a fixed order and wraps the six container views
 * in their own binding objects. It then either returns an instance with all fields set or throws a
 * NullPointerException naming the first id it could not find. Each field is final and is written
 * once by the private constructor.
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

public final class ItemMusicListMiniBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds the nested binding built from the view under R.id.itemMusicButton, not that view itself;
   * its children are reached through this object.
   */
  @NonNull
  public final ItemMusicButtonMiniBinding itemMusicButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView playCountTextView;

  @NonNull
  public final ItemMusicMarkBinding itemMusicMark;

  @NonNull
  public final ImageView sepImageView;

  @NonNull
  public final ItemMusicTagBinding itemMusicTag;

  /**
   * This field and those after it are found with ViewBindings.findChildViewById, which searches
   * the root's children and their descendants but never the root view itself.
   */
  @NonNull
  public final FrameLayout imgLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final ImageView tagMusicHot;

  @NonNull
  public final TextView musicSigner;

  /**
   * A second ItemMusicMarkBinding, built by its own bind call from the view under R.id.stub_mark,
   * so it is independent of itemMusicMark.
   */
  @NonNull
  public final ItemMusicMarkBinding stubMark;

  @NonNull
  public final ItemMusicTagBinding tagStub;

  @NonNull
  public final ItemMusicButtonMiniBinding innerButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the order of the assignments below does not matter because each field is written exactly once.
   */
  private ItemMusicListMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImageView, @NonNull FrameLayout frameLayout,
      @NonNull ItemMusicButtonMiniBinding itemMusicButton, @NonNull TextView nameTextView,
      @NonNull TextView playCountTextView, @NonNull ItemMusicMarkBinding itemMusicMark,
      @NonNull ImageView sepImageView, @NonNull ItemMusicTagBinding itemMusicTag, @NonNull FrameLayout imgLayout, @NonNull ImageView img, @NonNull TextView musicName, @NonNull ImageView tagMusicHot, @NonNull TextView musicSigner, @NonNull ItemMusicMarkBinding stubMark, @NonNull ItemMusicTagBinding tagStub, @NonNull ItemMusicButtonMiniBinding innerButton) {
    this.imgLayout = imgLayout;
    this.img = img;
    this.musicName = musicName;
    this.tagMusicHot = tagMusicHot;
    this.musicSigner = musicSigner;
    this.stubMark = stubMark;
    this.tagStub = tagStub;
    this.innerButton = innerButton;
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.frameLayout = frameLayout;
    this.itemMusicButton = itemMusicButton;
    this.nameTextView = nameTextView;
    this.playCountTextView = playCountTextView;
    this.itemMusicMark = itemMusicMark;
    this.sepImageView = sepImageView;
    this.itemMusicTag = itemMusicTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the parent must be non-null, since parent.addView is called on it;
   * with false it may be null.
   */
  @NonNull
  public static ItemMusicListMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand makes inflate return the layout's
    // own root rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.item_music_list_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicListMiniBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing view. For
      // example, if coverImageView and frameLayout are found but itemMusicButton is not, the
      // exception reports itemMusicButton and the later views are never looked up.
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
      View itemMusicButton = rootView.findViewById(id);
      if (itemMusicButton == null) {
        break missingId;
      }
      // The nested binding is made right after its container is found, so any exception from
      // ItemMusicButtonMiniBinding.bind propagates before the remaining lookups run.
      ItemMusicButtonMiniBinding binding_itemMusicButton = ItemMusicButtonMiniBinding.bind(itemMusicButton);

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

      id = R.id.sepImageView;
      ImageView sepImageView = rootView.findViewById(id);
      if (sepImageView == null) {
        break missingId;
      }

      id = R.id.itemMusicTag;
      View itemMusicTag = rootView.findViewById(id);
      if (itemMusicTag == null) {
        break missingId;
      }
      ItemMusicTagBinding binding_itemMusicTag = ItemMusicTagBinding.bind(itemMusicTag);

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
      id = R.id.tag_music_hot;
      ImageView tagMusicHot = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicHot == null) {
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
      ItemMusicMarkBinding binding_stubMark = ItemMusicMarkBinding.bind(stubMark);
      id = R.id.tag_stub;
      View tagStub = ViewBindings.findChildViewById(rootView, id);
      if (tagStub == null) {
        break missingId;
      }
      ItemMusicTagBinding binding_tagStub = ItemMusicTagBinding.bind(tagStub);
      id = R.id.inner_button;
      View innerButton = ViewBindings.findChildViewById(rootView, id);
      if (innerButton == null) {
        break missingId;
      }
      ItemMusicButtonMiniBinding binding_innerButton = ItemMusicButtonMiniBinding.bind(innerButton);

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout, even when
      // every id was found.
      return new ItemMusicListMiniBinding((ConstraintLayout) rootView, coverImageView, frameLayout,
          binding_itemMusicButton, nameTextView, playCountTextView, binding_itemMusicMark,
          sepImageView, binding_itemMusicTag, imgLayout, img, musicName, tagMusicHot, musicSigner, binding_stubMark, binding_tagStub, binding_innerButton);
    }
    // getResourceName gives the package:type/entry form, such as <package>:id/itemMusicButton, so
    // the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
