/*
 * Binds the item_music_choose layout, whose root must be a ConstraintLayout. Two button groups and
 * two mark views are wrapped in bindings of their own. inflate builds the layout and passes its
 * root to bind. bind looks up each view in a fixed order, binds each included sub-layout as soon
 * as its root is found, and returns an instance only when every lookup succeeds. The nested bind
 * calls throw their own exception, so a failure inside a sub-layout is reported under the inner id
 * rather than an outer one.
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

public final class ItemMusicChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout frame;

  /**
   * Binding of the view found under R.id.button_container. Its buttons were already resolved by
   * ItemMusicChooseButtonBinding.bind when this instance was built.
   */
  @NonNull
  public final ItemMusicChooseButtonBinding buttonContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Built from the view found under R.id.mark; the field name differs from the id.
   */
  @NonNull
  public final ItemMusicMarkBinding markBinding;

  @NonNull
  public final FrameLayout imgLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final TextView musicSigner;

  /**
   * A second mark binding, built from the view under R.id.stub_mark and separate from markBinding.
   */
  @NonNull
  public final ItemMusicMarkBinding stubMark;

  /**
   * A second button group, bound from R.id.inner_button and independent of buttonContainer.
   */
  @NonNull
  public final ItemMusicChooseButtonBinding innerButton;

  private ItemMusicChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull FrameLayout frame, @NonNull ItemMusicChooseButtonBinding buttonContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ItemMusicMarkBinding markBinding, @NonNull FrameLayout imgLayout, @NonNull ImageView img, @NonNull TextView musicName, @NonNull TextView musicSigner, @NonNull ItemMusicMarkBinding stubMark, @NonNull ItemMusicChooseButtonBinding innerButton) {
    this.imgLayout = imgLayout;
    this.img = img;
    this.musicName = musicName;
    this.musicSigner = musicSigner;
    this.stubMark = stubMark;
    this.innerButton = innerButton;
    this.rootView = rootView;
    this.cover = cover;
    this.frame = frame;
    this.buttonContainer = buttonContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.markBinding = markBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind must receive; attaching
    // is done separately with addView.
    View root = inflater.inflate(R.layout.item_music_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.button_container;
      View buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }
      // The sub-layout is bound right after it is found. So a button missing inside it throws from
      // ItemMusicChooseButtonBinding.bind before title_text and the later views are checked.
      ItemMusicChooseButtonBinding buttonContainerBinding = ItemMusicChooseButtonBinding.bind(buttonContainer);

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.mark;
      View mark = rootView.findViewById(id);
      if (mark == null) {
        break missingId;
      }
      ItemMusicMarkBinding markBinding = ItemMusicMarkBinding.bind(mark);

      id = R.id.img_layout;
      // The lookups from here on search only beneath rootView and skip the root itself.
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
      // stub_mark gets its own ItemMusicMarkBinding, distinct from the one built for mark above.
      ItemMusicMarkBinding binding_stubMark = ItemMusicMarkBinding.bind(stubMark);
      id = R.id.inner_button;
      View innerButton = ViewBindings.findChildViewById(rootView, id);
      if (innerButton == null) {
        break missingId;
      }
      ItemMusicChooseButtonBinding binding_innerButton = ItemMusicChooseButtonBinding.bind(innerButton);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // every id lookup has succeeded.
      return new ItemMusicChooseBinding((ConstraintLayout) rootView, cover, frame,
          buttonContainerBinding, titleText, subtitleText, markBinding, imgLayout, img, musicName, musicSigner, binding_stubMark, binding_innerButton);
    }
    // Only failed outer lookups reach this line. id holds the last id assigned, which is the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
