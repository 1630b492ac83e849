/*
 * Binds a button group whose root must be a ConstraintLayout and which holds four
 * MusicItemInnerButton views. There is no inflate method, so the group is bound from a view that
 * another binding has already found. ItemMusicChooseBinding does this for button_container and
 * inner_button.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicChooseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MusicItemInnerButton leftButton;

  @NonNull
  public final MusicItemInnerButton rightButton;

  /**
   * The field names differ from the ids: musicTop comes from R.id.item_minner_top and musicDelete
   * from R.id.item_minner_del.
   */
  @NonNull
  public final MusicItemInnerButton musicTop;

  @NonNull
  public final MusicItemInnerButton musicDelete;

  private ItemMusicChooseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MusicItemInnerButton leftButton, @NonNull MusicItemInnerButton rightButton, @NonNull MusicItemInnerButton musicTop, @NonNull MusicItemInnerButton musicDelete) {
    this.musicTop = musicTop;
    this.musicDelete = musicDelete;
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicChooseButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The findViewById lookups for left_button and right_button can also match the group's root
      // view if it carries that id.
      id = R.id.left_button;
      MusicItemInnerButton leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      MusicItemInnerButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.item_minner_top;
      // This lookup searches only beneath rootView, so the group's root cannot stand in for
      // item_minner_top.
      MusicItemInnerButton musicTop = ViewBindings.findChildViewById(rootView, id);
      if (musicTop == null) {
        break missingId;
      }
      id = R.id.item_minner_del;
      MusicItemInnerButton musicDelete = ViewBindings.findChildViewById(rootView, id);
      if (musicDelete == null) {
        break missingId;
      }

      // The cast happens only after all four buttons are found. A missing button is therefore
      // reported before a wrong root type could throw ClassCastException.
      return new ItemMusicChooseButtonBinding((ConstraintLayout) rootView, leftButton, rightButton, musicTop, musicDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
