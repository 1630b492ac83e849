package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;

/**
 * Four required MusicItemInnerButton handles under a LinearLayout root. The nested star-button
 * bindings in this package depend on that root type.
 */
public final class ItemMusicStarButtonMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MusicItemInnerButton musicItemButton;

  @NonNull
  public final MusicItemInnerButton musicItemButton1;

  @NonNull
  public final MusicItemInnerButton musicItemButton2;

  @NonNull
  public final MusicItemInnerButton musicItemButton3;

  private ItemMusicStarButtonMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MusicItemInnerButton musicItemButton, @NonNull MusicItemInnerButton musicItemButton1,
      @NonNull MusicItemInnerButton musicItemButton2, @NonNull MusicItemInnerButton musicItemButton3) {
    this.rootView = rootView;
    this.musicItemButton = musicItemButton;
    this.musicItemButton1 = musicItemButton1;
    this.musicItemButton2 = musicItemButton2;
    this.musicItemButton3 = musicItemButton3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicStarButtonMiniBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order. If several buttons are absent, the error names the earliest one,
    // so musicItemButton is reported before musicItemButton1.
    missingId: {
      id = R.id.musicItemButton;
      // The result is cast to MusicItemInnerButton on assignment. A view with this ID of another
      // class throws ClassCastException here, not a missing-view error.
      MusicItemInnerButton musicItemButton = rootView.findViewById(id);
      if (musicItemButton == null) {
        break missingId;
      }

      id = R.id.musicItemButton1;
      MusicItemInnerButton musicItemButton1 = rootView.findViewById(id);
      if (musicItemButton1 == null) {
        break missingId;
      }

      id = R.id.musicItemButton2;
      MusicItemInnerButton musicItemButton2 = rootView.findViewById(id);
      if (musicItemButton2 == null) {
        break missingId;
      }

      id = R.id.musicItemButton3;
      MusicItemInnerButton musicItemButton3 = rootView.findViewById(id);
      if (musicItemButton3 == null) {
        break missingId;
      }

      // This root must be a LinearLayout, unlike the ConstraintLayout roots of the item bindings.
      // Any other type throws ClassCastException.
      return new ItemMusicStarButtonMiniBinding((LinearLayout) rootView, musicItemButton,
          musicItemButton1, musicItemButton2, musicItemButton3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
