/*
 * Binds the item_music_history_mini layout, whose root must be a ConstraintLayout, into typed
 * fields. These include two button rows and two mark views, each wrapped in its own binding.
 * inflate builds the layout and passes its root to bind. bind checks each view in a fixed order,
 * binds each included sub-layout as soon as its root is found, and returns only when every lookup
 * succeeds. A failure inside a sub-layout throws from that sub-layout's own bind, naming the inner
 * id.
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

public final class ItemMusicHistoryMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout frame;

  /**
   * Button row from R.id.button_container, bound with ItemMusicHistoryButtonMiniBinding. Each of
   * its eight buttons was checked when this instance was built.
   */
  @NonNull
  public final ItemMusicHistoryButtonMiniBinding buttonContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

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

  @NonNull
  public final ItemMusicMarkBinding stubMark;

  /**
   * A second button row, from R.id.inner_button and independent of buttonContainer.
   */
  @NonNull
  public final ItemMusicHistoryButtonMiniBinding innerButton;

  private ItemMusicHistoryMiniBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull FrameLayout frame, @NonNull ItemMusicHistoryButtonMiniBinding buttonContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ItemMusicMarkBinding markBinding, @NonNull FrameLayout imgLayout, @NonNull ImageView img, @NonNull TextView musicName, @NonNull TextView musicSigner, @NonNull ItemMusicMarkBinding stubMark, @NonNull ItemMusicHistoryButtonMiniBinding innerButton) {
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
  public static ItemMusicHistoryMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. The root is added to the parent
    // separately, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.item_music_history_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicHistoryMiniBinding bind(@NonNull View rootView) {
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
      // The row is bound here, so its eight buttons are checked before title_text. For example, a
      // missing item_minner_del inside the row throws naming item_minner_del rather than any later
      // outer id.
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

      id = R.id.img_layout;
      // The lookups from here on skip rootView itself and search only its descendants.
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
      ItemMusicHistoryButtonMiniBinding binding_innerButton = ItemMusicHistoryButtonMiniBinding.bind(innerButton);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMusicHistoryMiniBinding((ConstraintLayout) rootView, cover, frame,
          buttonContainerBinding, titleText, subtitleText, markBinding, imgLayout, img, musicName, musicSigner, binding_stubMark, binding_innerButton);
    }
    // id holds the outer id that failed, because it is assigned just before each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
