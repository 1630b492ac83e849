/*
 * Binds a row of eight MusicItemInnerButton views under a LinearLayout root. bind finds each by id
 * in a fixed order and stores it in a final field, or throws a NullPointerException naming the
 * first id not found. The four numbered buttons come from findViewById, which searches the root
 * and its descendants. musicAdd, musicSing, musicDelete and musicMore come from
 * ViewBindings.findChildViewById, which searches below the root only. ItemMusicStarMiniBinding
 * calls bind twice per item, once for each button container it finds.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;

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

  /**
   * Found under R.id.item_minner_add; this field and the next two are looked up by ids that differ
   * from their names (item_minner_play, item_minner_del).
   */
  @NonNull
  public final MusicItemInnerButton musicAdd;

  @NonNull
  public final MusicItemInnerButton musicSing;

  @NonNull
  public final MusicItemInnerButton musicDelete;

  @NonNull
  public final MusicItemInnerButton musicMore;

  private ItemMusicStarButtonMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MusicItemInnerButton musicItemButton, @NonNull MusicItemInnerButton musicItemButton1,
      @NonNull MusicItemInnerButton musicItemButton2, @NonNull MusicItemInnerButton musicItemButton3, @NonNull MusicItemInnerButton musicAdd, @NonNull MusicItemInnerButton musicSing, @NonNull MusicItemInnerButton musicDelete, @NonNull MusicItemInnerButton musicMore) {
    this.musicAdd = musicAdd;
    this.musicSing = musicSing;
    this.musicDelete = musicDelete;
    this.musicMore = musicMore;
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
    missingId: {
      id = R.id.musicItemButton;
      // findViewById casts to the declared type, so a view with this id that is not a
      // MusicItemInnerButton throws ClassCastException here instead of breaking out.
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

      id = R.id.item_minner_add;
      MusicItemInnerButton musicAdd = ViewBindings.findChildViewById(rootView, id);
      if (musicAdd == null) {
        break missingId;
      }
      id = R.id.item_minner_play;
      MusicItemInnerButton musicSing = ViewBindings.findChildViewById(rootView, id);
      if (musicSing == null) {
        break missingId;
      }
      id = R.id.item_minner_del;
      MusicItemInnerButton musicDelete = ViewBindings.findChildViewById(rootView, id);
      if (musicDelete == null) {
        break missingId;
      }
      id = R.id.music_more;
      MusicItemInnerButton musicMore = ViewBindings.findChildViewById(rootView, id);
      if (musicMore == null) {
        break missingId;
      }

      // The root here must be a LinearLayout, unlike the ConstraintLayout roots of the item
      // bindings; another type throws ClassCastException.
      return new ItemMusicStarButtonMiniBinding((LinearLayout) rootView, musicItemButton,
          musicItemButton1, musicItemButton2, musicItemButton3, musicAdd, musicSing, musicDelete, musicMore);
    }
    // For example, if musicItemButton through musicItemButton3 exist but item_minner_add does not,
    // id still holds R.id.item_minner_add and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
