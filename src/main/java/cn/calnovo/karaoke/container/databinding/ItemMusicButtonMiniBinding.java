/*
 * Binds an existing LinearLayout-rooted view tree to ten MusicItemInnerButton fields. No inflate
 * method is declared, so callers inflate the layout and pass its root to bind. The first five
 * buttons are found with findViewById and the other five with findChildViewById, each checked for
 * null in order. The first miss stops the labelled block, and the id it left behind becomes the
 * resource name in the thrown NPE; otherwise every field is filled.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;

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

  @NonNull
  public final MusicItemInnerButton musicAdd;

  @NonNull
  public final MusicItemInnerButton musicSing;

  @NonNull
  public final MusicItemInnerButton musicStar;

  @NonNull
  public final MusicItemInnerButton musicMore;

  @NonNull
  public final MusicItemInnerButton musicAddAlbum;

  /**
   * Stores the ten buttons as final fields; only bind calls this, after every argument has passed
   * its null check.
   */
  private ItemMusicButtonMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MusicItemInnerButton firstButton, @NonNull MusicItemInnerButton secondButton,
      @NonNull MusicItemInnerButton thirdButton, @NonNull MusicItemInnerButton fourthButton,
      @NonNull MusicItemInnerButton fifthButton, @NonNull MusicItemInnerButton musicAdd, @NonNull MusicItemInnerButton musicSing, @NonNull MusicItemInnerButton musicStar, @NonNull MusicItemInnerButton musicMore, @NonNull MusicItemInnerButton musicAddAlbum) {
    this.musicAdd = musicAdd;
    this.musicSing = musicSing;
    this.musicStar = musicStar;
    this.musicMore = musicMore;
    this.musicAddAlbum = musicAddAlbum;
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

  @NonNull
  public static ItemMusicButtonMiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstButton;
      // findViewById also checks rootView itself, so a root carrying this id would satisfy the
      // lookup, whereas findChildViewById below never returns the root.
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

      // Because lookups stop at the first miss, a layout lacking both fourthButton and music_more
      // reports only fourthButton.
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

      id = R.id.item_minner_add;
      // From here the search skips rootView and walks only its children's subtrees.
      MusicItemInnerButton musicAdd = ViewBindings.findChildViewById(rootView, id);
      if (musicAdd == null) {
        break missingId;
      }
      id = R.id.item_minner_play;
      MusicItemInnerButton musicSing = ViewBindings.findChildViewById(rootView, id);
      if (musicSing == null) {
        break missingId;
      }
      id = R.id.item_minner_star;
      MusicItemInnerButton musicStar = ViewBindings.findChildViewById(rootView, id);
      if (musicStar == null) {
        break missingId;
      }
      id = R.id.music_more;
      MusicItemInnerButton musicMore = ViewBindings.findChildViewById(rootView, id);
      if (musicMore == null) {
        break missingId;
      }
      // This is the last check; if it passes, all ten buttons are non-null and the holder is
      // built.
      id = R.id.item_minner_album_collect;
      MusicItemInnerButton musicAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (musicAddAlbum == null) {
        break missingId;
      }

      // Casting after the lookups means a root that is not a LinearLayout fails with
      // ClassCastException only when every button was found.
      return new ItemMusicButtonMiniBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton, musicAdd, musicSing, musicStar, musicMore, musicAddAlbum);
    }
    // getResourceName converts the numeric id from the failed step into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
