/*
 * Wraps the views of the fragment_musics layout, whose root must be a ConstraintLayout. inflate
 * builds the tree and hands it to bind. bind resolves five required ids in order, wraps the title
 * bar in a LayoutTitleWithNumBinding, casts the root, and passes everything to the private
 * constructor. Any missing view ends bind with an exception naming its id, so a returned binding
 * always has every field set.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * musicContainer holds the RecyclerView with id song_list; bind and the constructor call it
   * songList.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final LayoutTitleWithNumBinding titleBar;

  private FragmentMusicsBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView backgroundImage, @NonNull EmptyFillLayer emptyLayer,
      @NonNull RecyclerView songList, @NonNull ProgressView progressView,
      @NonNull LayoutTitleWithNumBinding titleBar) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.emptyFill = emptyLayer;
    this.musicContainer = songList;
    this.progressView = progressView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout parameters.
    // attachToParent true calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_musics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run from background_image through title_bar. The first one that returns null breaks
    // out, so later ids are never searched and only that first id is reported.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.song_list;
      RecyclerView songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is wrapped by LayoutTitleWithNumBinding.bind rather than stored as a
      // plain view.
      LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

      // The ConstraintLayout cast happens only after every lookup has succeeded. A root of another
      // type raises ClassCastException, not the missing-view message.
      return new FragmentMusicsBinding((ConstraintLayout) rootView, backgroundImage, emptyLayer,
          songList, progressView, binding_titleBar);
    }
    // id still holds the failed lookup, and getResourceName gives its package:type/entry form for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
