/*
 * Binds an existing view tree with a ConstraintLayout root to six MusicItemInnerButtonDisplay
 * fields. No inflate method is declared, so callers inflate the layout themselves and pass its
 * root to bind. bind looks up the ids in a fixed order and throws an NPE naming the first absent
 * id's resource; otherwise it builds the holder through the private constructor.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButtonDisplay;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicButtonDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MusicItemInnerButtonDisplay firstButton;

  @NonNull
  public final MusicItemInnerButtonDisplay secondButton;

  @NonNull
  public final MusicItemInnerButtonDisplay thirdButton;

  @NonNull
  public final MusicItemInnerButtonDisplay musicAdd;

  @NonNull
  public final MusicItemInnerButtonDisplay musicSing;

  @NonNull
  public final MusicItemInnerButtonDisplay musicStar;

  private ItemMusicButtonDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull MusicItemInnerButtonDisplay firstButton,
      @NonNull MusicItemInnerButtonDisplay secondButton,
      @NonNull MusicItemInnerButtonDisplay thirdButton, @NonNull MusicItemInnerButtonDisplay musicAdd, @NonNull MusicItemInnerButtonDisplay musicSing, @NonNull MusicItemInnerButtonDisplay musicStar) {
    this.musicAdd = musicAdd;
    this.musicSing = musicSing;
    this.musicStar = musicStar;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicButtonDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstButton;
      MusicItemInnerButtonDisplay firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      // The secondButton field is filled from the view whose id is fourthButton, and the next
      // lookup fills thirdButton from fifthButton, so renaming these ids in the layout changes
      // which fields they reach.
      id = R.id.fourthButton;
      MusicItemInnerButtonDisplay secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      MusicItemInnerButtonDisplay thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.item_minner_add;
      // The last three lookups use findChildViewById, which ignores rootView's own id and searches
      // only below it.
      MusicItemInnerButtonDisplay musicAdd = ViewBindings.findChildViewById(rootView, id);
      if (musicAdd == null) {
        break missingId;
      }
      id = R.id.item_minner_play;
      MusicItemInnerButtonDisplay musicSing = ViewBindings.findChildViewById(rootView, id);
      if (musicSing == null) {
        break missingId;
      }
      id = R.id.item_minner_star;
      MusicItemInnerButtonDisplay musicStar = ViewBindings.findChildViewById(rootView, id);
      // Example: if only item_minner_star is missing, id equals R.id.item_minner_star at the break
      // and the message names that resource.
      if (musicStar == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a wrong root type is reported as
      // ClassCastException, not as a missing view.
      return new ItemMusicButtonDisplayBinding((ConstraintLayout) rootView, firstButton,
          secondButton, thirdButton, musicAdd, musicSing, musicStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
