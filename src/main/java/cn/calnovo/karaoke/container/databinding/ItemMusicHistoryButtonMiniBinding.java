/*
 * Binds a row of eight MusicItemInnerButton views whose root must be a LinearLayout. There is no
 * inflate method, so the row is built only from a view that an enclosing binding has already
 * located. Examples are the button_container and inner_button views of ItemMusicHistoryMiniBinding
 * and ItemMusicListLocalMiniBinding. bind resolves the buttons in a fixed order and throws naming
 * the first one absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicHistoryButtonMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ordinal names do not follow the ids: firstButton is R.id.button, secondButton is
   * R.id.left_button, thirdButton is R.id.play_button and fourthButton is R.id.favorite_button.
   */
  @NonNull
  public final MusicItemInnerButton firstButton;

  @NonNull
  public final MusicItemInnerButton secondButton;

  @NonNull
  public final MusicItemInnerButton thirdButton;

  @NonNull
  public final MusicItemInnerButton fourthButton;

  /**
   * musicAdd, musicSing and musicDelete come from item_minner_add, item_minner_play and
   * item_minner_del, and musicMore comes from music_more.
   */
  @NonNull
  public final MusicItemInnerButton musicAdd;

  @NonNull
  public final MusicItemInnerButton musicSing;

  @NonNull
  public final MusicItemInnerButton musicDelete;

  @NonNull
  public final MusicItemInnerButton musicMore;

  private ItemMusicHistoryButtonMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MusicItemInnerButton firstButton, @NonNull MusicItemInnerButton secondButton,
      @NonNull MusicItemInnerButton thirdButton, @NonNull MusicItemInnerButton fourthButton, @NonNull MusicItemInnerButton musicAdd, @NonNull MusicItemInnerButton musicSing, @NonNull MusicItemInnerButton musicDelete, @NonNull MusicItemInnerButton musicMore) {
    this.musicAdd = musicAdd;
    this.musicSing = musicSing;
    this.musicDelete = musicDelete;
    this.musicMore = musicMore;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicHistoryButtonMiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first four lookups use findViewById, which also accepts the LinearLayout root itself
      // if it carries the id.
      id = R.id.button;
      MusicItemInnerButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.left_button;
      MusicItemInnerButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      MusicItemInnerButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      MusicItemInnerButton fourthButton = rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.item_minner_add;
      // The last four lookups use findChildViewById, so they match only views beneath the root.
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

      // Throws ClassCastException if the row root is not a LinearLayout. Enclosing bindings call
      // bind with whatever view their own id lookup found.
      return new ItemMusicHistoryButtonMiniBinding((LinearLayout) rootView, firstButton,
          secondButton, thirdButton, fourthButton, musicAdd, musicSing, musicDelete, musicMore);
    }
    // id holds the button id that failed. For example, a row lacking item_minner_del yields a
    // message ending in ":id/item_minner_del".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
