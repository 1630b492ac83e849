/*
 * Wraps the mark sub-layout that ItemMusicListMiniBinding, ItemMusicStarMiniBinding and
 * ItemMusicVoiceMiniBinding find inside their items; there is no inflate method, so bind only
 * works on views already inflated. bind looks up four required views in order and returns them as
 * final fields, or throws a NullPointerException carrying the resource name of the first one
 * missing. The first two lookups use findViewById, which also checks the root itself.
 * tag_music_new and mark_num are found with ViewBindings.findChildViewById, which searches only
 * below the root.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView markTextView;

  @NonNull
  public final ImageView tagImageView;

  @NonNull
  public final ImageView tagMusicNew;

  @NonNull
  public final TextView markNum;

  private ItemMusicMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView markTextView, @NonNull ImageView tagImageView, @NonNull ImageView tagMusicNew, @NonNull TextView markNum) {
    this.tagMusicNew = tagMusicNew;
    this.markNum = markNum;
    this.rootView = rootView;
    this.markTextView = markTextView;
    this.tagImageView = tagImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicMarkBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.markTextView;
      TextView markTextView = rootView.findViewById(id);
      if (markTextView == null) {
        break missingId;
      }

      id = R.id.tagImageView;
      ImageView tagImageView = rootView.findViewById(id);
      if (tagImageView == null) {
        break missingId;
      }

      id = R.id.tag_music_new;
      ImageView tagMusicNew = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicNew == null) {
        break missingId;
      }
      id = R.id.mark_num;
      TextView markNum = ViewBindings.findChildViewById(rootView, id);
      if (markNum == null) {
        break missingId;
      }

      // The view passed in must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException after all four views were found.
      return new ItemMusicMarkBinding((ConstraintLayout) rootView, markTextView, tagImageView, tagMusicNew, markNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
