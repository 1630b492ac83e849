/*
 * Binds item_music_album_title, a LinearLayout root with four required TextViews. inflate builds
 * the tree, and bind fetches firstText and secondText with findViewById and tvTitle and tvDesc
 * with findChildViewById, checking each in turn. The first absent view ends the labelled block,
 * and its id is turned into a resource name for the thrown NPE.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicAlbumTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  private ItemMusicAlbumTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView tvTitle, @NonNull TextView tvDesc) {
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the LinearLayout root; parent is then needed only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_music_album_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicAlbumTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // findChildViewById does not test rootView's own id and returns null for a root that is not
      // a ViewGroup, which here would be reported as a missing tv_title.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Casting after all checks means a root of another type surfaces as ClassCastException only
      // once every TextView was found.
      return new ItemMusicAlbumTitleBinding((LinearLayout) rootView, firstText, secondText, tvTitle, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
