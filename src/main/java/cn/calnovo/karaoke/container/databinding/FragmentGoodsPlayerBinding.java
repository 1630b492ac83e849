/*
 * Binds one fragment_goods_player view tree, whose ConstraintLayout root must contain a
 * MediaPlayerView. inflate creates the tree and hands it to bind. bind either returns a binding
 * holding that view or throws a NullPointerException naming R.id.mediaPlayerView by resource name.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.MediaPlayerView;

public final class FragmentGoodsPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediaPlayerView mediaPlayerView;

  private FragmentGoodsPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaPlayerView mediaPlayerView) {
    this.rootView = rootView;
    this.mediaPlayerView = mediaPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The manual addView does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_goods_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsPlayerBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block can break only on R.id.mediaPlayerView, so
    // that is the only name the exception below can report.
    missingId: {
      id = R.id.mediaPlayerView;
      MediaPlayerView mediaPlayerView = rootView.findViewById(id);
      if (mediaPlayerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown even though the player view was found.
      return new FragmentGoodsPlayerBinding((ConstraintLayout) rootView, mediaPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
