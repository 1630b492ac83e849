/*
 * Wraps the tag sub-layout found under itemMusicTag and tag_stub inside ItemMusicListMiniBinding
 * and ItemMusicVoiceMiniBinding items; there is no inflate method, so bind only works on an
 * already inflated view. bind finds four TextViews in order and returns them as final fields, or
 * throws a NullPointerException with the resource name of the first id missing. nationTextView and
 * vipTextView are found with findViewById, which includes the root. tag_music_free and
 * tag_music_local are found with ViewBindings.findChildViewById, which searches only below it.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nationTextView;

  @NonNull
  public final TextView vipTextView;

  @NonNull
  public final TextView tagMusicFree;

  @NonNull
  public final TextView tagMusicLocal;

  private ItemMusicTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nationTextView, @NonNull TextView vipTextView, @NonNull TextView tagMusicFree, @NonNull TextView tagMusicLocal) {
    this.tagMusicFree = tagMusicFree;
    this.tagMusicLocal = tagMusicLocal;
    this.rootView = rootView;
    this.nationTextView = nationTextView;
    this.vipTextView = vipTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicTagBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nationTextView;
      TextView nationTextView = rootView.findViewById(id);
      if (nationTextView == null) {
        break missingId;
      }

      id = R.id.vipTextView;
      TextView vipTextView = rootView.findViewById(id);
      if (vipTextView == null) {
        break missingId;
      }

      id = R.id.tag_music_free;
      TextView tagMusicFree = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicFree == null) {
        break missingId;
      }
      id = R.id.tag_music_local;
      TextView tagMusicLocal = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicLocal == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even after
      // all four lookups succeed.
      return new ItemMusicTagBinding((ConstraintLayout) rootView, nationTextView, vipTextView, tagMusicFree, tagMusicLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
