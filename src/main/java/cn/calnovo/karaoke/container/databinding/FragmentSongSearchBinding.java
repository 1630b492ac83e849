/*
 * Gives typed access to the views of the fragment_song_search layout, whose root is a FrameLayout.
 * inflate creates the tree and hands the root to bind, which checks the three required children in
 * order and builds the binding; getRoot returns that same root.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentSongSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * Bound to the view with id recycler_view_3, the same id the song menu binding uses for its
   * list.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  private FragmentSongSearchBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyFillLayer emptyFillLayer, @NonNull RecyclerView recyclerView,
      @NonNull ProgressView progressView) {
    this.rootView = rootView;
    this.emptyFill = emptyFillLayer;
    this.musicContainer = recyclerView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup exits here, so if recycler_view_3 and progress_view are both missing,
    // only recycler_view_3 is reported.
    missingId: {
      id = R.id.empty_fill_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      id = R.id.recycler_view_3;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type fails with a
      // ClassCastException rather than the missing-view error.
      return new FragmentSongSearchBinding((FrameLayout) rootView, emptyFillLayer, recyclerView,
          progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSongSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_song_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
