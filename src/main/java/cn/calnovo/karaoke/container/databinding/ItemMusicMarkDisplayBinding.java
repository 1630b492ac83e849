/*
 * Same four-view lookup as ItemMusicMarkBinding, over the same ids, but as a separate type that
 * ItemMusicVoiceDisplayBinding uses for its itemMusicMark and stubMark fields. bind checks
 * markTextView, tagImageView, tag_music_new and mark_num in that order, stopping at the first one
 * missing and throwing a NullPointerException with its resource name. The first two are found with
 * findViewById, which includes the root; the last two with ViewBindings.findChildViewById, which
 * skips it. Without an inflate method, the class only binds views that some other layout has
 * inflated.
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

public final class ItemMusicMarkDisplayBinding implements ViewBinding {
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

  private ItemMusicMarkDisplayBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMusicMarkDisplayBinding bind(@NonNull View rootView) {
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

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-view exception.
      return new ItemMusicMarkDisplayBinding((ConstraintLayout) rootView, markTextView,
          tagImageView, tagMusicNew, markNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
