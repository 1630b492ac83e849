package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;

/**
 * Binding with a LinearLayout root and five required MusicItemInnerButton views. Only bind is
 * offered, so the caller supplies the inflated view.
 */
public final class ItemMusicButtonMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MusicItemInnerButton firstButton;

  @NonNull
  public final MusicItemInnerButton secondButton;

  @NonNull
  public final MusicItemInnerButton thirdButton;

  @NonNull
  public final MusicItemInnerButton fourthButton;

  @NonNull
  public final MusicItemInnerButton fifthButton;

  private ItemMusicButtonMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MusicItemInnerButton firstButton, @NonNull MusicItemInnerButton secondButton,
      @NonNull MusicItemInnerButton thirdButton, @NonNull MusicItemInnerButton fourthButton,
      @NonNull MusicItemInnerButton fifthButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks firstButton through fifthButton in order, and each field reads the id of the same name.
   * The first absent id is named in a NullPointerException. A non-LinearLayout root fails the
   * cast.
   */
  @NonNull
  public static ItemMusicButtonMiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstButton;
      MusicItemInnerButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      MusicItemInnerButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      MusicItemInnerButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      MusicItemInnerButton fourthButton = rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      MusicItemInnerButton fifthButton = rootView.findViewById(id);
      if (fifthButton == null) {
        break missingId;
      }

      return new ItemMusicButtonMiniBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton);
    }
    // id still holds the lookup that returned null, so the message names that button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
