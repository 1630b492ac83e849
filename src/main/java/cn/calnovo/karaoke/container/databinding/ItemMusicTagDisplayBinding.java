/*
 * Same lookup as ItemMusicTagBinding over the same four ids, as a separate type that
 * ItemMusicVoiceDisplayBinding uses for its itemMusicTag and tagStub fields. bind checks
 * nationTextView, vipTextView, tag_music_free and tag_music_local in that order, and at the first
 * one missing throws a NullPointerException carrying its resource name. The first two lookups use
 * findViewById, which also checks the root; the last two use ViewBindings.findChildViewById, which
 * looks only below it. No inflate method exists, so callers pass a view already inflated.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicTagDisplayBinding implements ViewBinding {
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

  private ItemMusicTagDisplayBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMusicTagDisplayBinding bind(@NonNull View rootView) {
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

      // The root must be a ConstraintLayout; any other type throws ClassCastException here rather
      // than the missing-view exception.
      return new ItemMusicTagDisplayBinding((ConstraintLayout) rootView, nationTextView, vipTextView, tagMusicFree, tagMusicLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
