/*
 * Binds the item_music_list_local_mini layout, whose root must be a ConstraintLayout, into typed
 * fields. These include two button rows, two mark views and two tag views, each wrapped in its own
 * binding. inflate builds the layout and hands its root to bind. bind checks the views in a fixed
 * order, binds each included sub-layout right after finding its root, and returns an instance only
 * when every lookup succeeds. Otherwise it throws, naming the first outer id that failed, or the
 * inner id if a sub-layout's own bind fails.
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

public final class ItemMusicListLocalMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout frame;

  /**
   * Bound with the same row binding that ItemMusicHistoryMiniBinding uses, so this layout's
   * button_container must hold the same eight button ids.
   */
  @NonNull
  public final ItemMusicHistoryButtonMiniBinding buttonContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ItemMusicMarkBinding markBinding;

  /**
   * Found under R.id.status_image; there is no id named thumbnail.
   */
  @NonNull
  public final ImageView thumbnail;

  /**
   * Binding of the view under R.id.tag_binding. tagStub below is a second, separate tag binding,
   * from R.id.tag_stub.
   */
  @NonNull
  public final ItemMusicTagBinding tagBinding;

  @NonNull
  public final FrameLayout imgLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView musicName;

  /**
   * Found with findChildViewById under R.id.tag_music_hot, so it is always a descendant of the
   * root and never the root itself.
   */
  @NonNull
  public final ImageView tagMusicHot;

  @NonNull
  public final TextView musicSigner;

  @NonNull
  public final ItemMusicMarkBinding stubMark;

  @NonNull
  public final ItemMusicTagBinding tagStub;

  @NonNull
  public final ItemMusicHistoryButtonMiniBinding innerButton;

  private ItemMusicListLocalMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cover, @NonNull FrameLayout frame,
      @NonNull ItemMusicHistoryButtonMiniBinding buttonContainer, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ItemMusicMarkBinding markBinding,
      @NonNull ImageView thumbnail, @NonNull ItemMusicTagBinding tagBinding, @NonNull FrameLayout imgLayout, @NonNull ImageView img, @NonNull TextView musicName, @NonNull ImageView tagMusicHot, @NonNull TextView musicSigner, @NonNull ItemMusicMarkBinding stubMark, @NonNull ItemMusicTagBinding tagStub, @NonNull ItemMusicHistoryButtonMiniBinding innerButton) {
    this.imgLayout = imgLayout;
    this.img = img;
    this.musicName = musicName;
    this.tagMusicHot = tagMusicHot;
    this.musicSigner = musicSigner;
    this.stubMark = stubMark;
    this.tagStub = tagStub;
    this.innerButton = innerButton;
    this.rootView = rootView;
    this.cover = cover;
    this.frame = frame;
    this.buttonContainer = buttonContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.markBinding = markBinding;
    this.thumbnail = thumbnail;
    this.tagBinding = tagBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicListLocalMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent. The root is
    // attached afterwards with addView, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.item_music_list_local_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicListLocalMiniBinding bind(@NonNull View rootView) {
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
      // The row is bound right away, so any of its eight buttons that is missing is reported
      // before title_text is checked.
      ItemMusicHistoryButtonMiniBinding buttonContainerBinding = ItemMusicHistoryButtonMiniBinding.bind(buttonContainer);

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

      id = R.id.status_image;
      // The local variable is called thumbnail, but the id looked up is status_image.
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tag_binding;
      View tagBinding = rootView.findViewById(id);
      if (tagBinding == null) {
        break missingId;
      }
      // The trailing underscore keeps the binding apart from the View variable named tagBinding.
      // ItemMusicTagBinding.bind receives the found view and throws its own exception for ids it
      // cannot resolve inside it.
      ItemMusicTagBinding tagBinding_ = ItemMusicTagBinding.bind(tagBinding);

      id = R.id.img_layout;
      // From here on, lookups search only beneath rootView and never match the root itself.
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
      // tag_stub gets its own ItemMusicTagBinding, separate from the one built for tag_binding.
      ItemMusicTagBinding binding_tagStub = ItemMusicTagBinding.bind(tagStub);
      id = R.id.inner_button;
      View innerButton = ViewBindings.findChildViewById(rootView, id);
      if (innerButton == null) {
        break missingId;
      }
      ItemMusicHistoryButtonMiniBinding binding_innerButton = ItemMusicHistoryButtonMiniBinding.bind(innerButton);

      // Passes seventeen arguments in constructor order. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemMusicListLocalMiniBinding((ConstraintLayout) rootView, cover, frame,
          buttonContainerBinding, titleText, subtitleText, markBinding, thumbnail, tagBinding_, imgLayout, img, musicName, tagMusicHot, musicSigner, binding_stubMark, binding_tagStub, binding_innerButton);
    }
    // For example, a layout with every view except tag_stub leaves id at R.id.tag_stub, so the
    // message ends in ":id/tag_stub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
