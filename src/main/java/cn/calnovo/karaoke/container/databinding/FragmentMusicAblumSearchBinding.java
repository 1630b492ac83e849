/*
 * Binds the fragment_music_ablum_search layout: an empty-state layer, a ProgressView and a
 * RecyclerView under a FrameLayout root. inflate creates the tree, attaches it when asked, and
 * passes the root to bind. bind resolves the three children by ID in order and throws a
 * NullPointerException naming the first one missing. No view is optional, so every field is
 * non-null on a constructed instance.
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

public final class FragmentMusicAblumSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * Refers to the same FrameLayout that getRoot returns, because bind passes the cast root for
   * both the rootView and layout parameters.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMusicAblumSearchBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyFillLayer emptyFillLayer, @NonNull FrameLayout layout,
      @NonNull ProgressView progressView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyFill = emptyFillLayer;
    this.layout = layout;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicAblumSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the returned view is the layout root that bind casts to FrameLayout. The
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music_ablum_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAblumSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_fill_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no null check applies. A non-FrameLayout root
      // throws ClassCastException here, before progress_view is checked.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view_5;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentMusicAblumSearchBinding((FrameLayout) rootView, emptyFillLayer, layout,
          progressView, recyclerView);
    }
    // Reached only when empty_fill_layer, progress_view or recycler_view_5 is missing. The message
    // carries that view's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
