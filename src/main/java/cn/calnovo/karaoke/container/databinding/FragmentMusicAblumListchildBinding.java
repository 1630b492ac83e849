/*
 * Binds the fragment_music_ablum_listchild layout, which holds an empty-state layer, a
 * ProgressView, a RecyclerView and an optional ImageView. inflate creates the tree using the
 * parent's layout params, attaches it if asked, and calls bind. bind checks three required
 * children by ID in order and throws a NullPointerException naming the first one missing. The
 * image view is fetched without any check, so its absence never stops construction.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

/**
 * Holds the views of fragment_music_ablum_listchild. contentLayout and getRoot refer to the same
 * FrameLayout, and only createAlbumButton may be null.
 */
public final class FragmentMusicAblumListchildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set from image_view_6 when that view exists in the inflated layout, and null otherwise, so
   * callers must check it before use.
   */
  @Nullable
  public final ImageView createAlbumButton;

  private FragmentMusicAblumListchildBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyFillLayer emptyFillLayer, @NonNull FrameLayout layout,
      @NonNull ProgressView progressView, @NonNull RecyclerView recyclerView,
      @Nullable ImageView imageView) {
    this.rootView = rootView;
    this.emptyFill = emptyFillLayer;
    this.contentLayout = layout;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.createAlbumButton = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicAblumListchildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so inflate hands back the layout root for bind to cast. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_music_ablum_listchild, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAblumListchildBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_fill_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      // The root is taken by casting rather than by findViewById, so it needs no null check. A
      // root that is not a FrameLayout throws ClassCastException here, before the remaining
      // lookups run.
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

      // Optional view: not present in every layout variant.
      ImageView imageView = rootView.findViewById(R.id.image_view_6);

      return new FragmentMusicAblumListchildBinding((FrameLayout) rootView, emptyFillLayer, layout,
          progressView, recyclerView, imageView);
    }
    // Only empty_fill_layer, progress_view or recycler_view_5 can reach this point, because the
    // image lookup never assigns id. getResourceName turns the ID into its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
