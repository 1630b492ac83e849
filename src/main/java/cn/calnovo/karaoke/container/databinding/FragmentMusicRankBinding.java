/*
 * Wraps the views of the fragment_music_rank layout, whose root must be a ConstraintLayout.
 * inflate builds the tree and delegates to bind. bind resolves six required ids in order, builds
 * the nested title bar binding, and only then casts the root and calls the private constructor.
 * Any missing view ends bind with an exception naming that id, so a returned binding always has
 * every field set.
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

public final class FragmentMusicRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * itemContainer holds the view with id top_rank_list, while rankList holds rank_list; these are
   * two separate RecyclerViews.
   */
  @NonNull
  public final RecyclerView itemContainer;

  @NonNull
  public final RecyclerView rankList;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final LayoutTitleWithNumBinding titleBar;

  private FragmentMusicRankBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView backgroundImage, @NonNull EmptyFillLayer emptyLayer,
      @NonNull RecyclerView topRankList, @NonNull RecyclerView rankList,
      @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleBar) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.emptyFill = emptyLayer;
    this.itemContainer = topRankList;
    this.rankList = rankList;
    this.progressView = progressView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only provides layout parameters.
    // With attachToParent true, addView is called on parent, which therefore must not be null.
    View root = inflater.inflate(R.layout.fragment_music_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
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

      id = R.id.top_rank_list;
      RecyclerView topRankList = rootView.findViewById(id);
      if (topRankList == null) {
        break missingId;
      }

      id = R.id.rank_list;
      RecyclerView rankList = rootView.findViewById(id);
      if (rankList == null) {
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
      LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

      // The ConstraintLayout cast runs only after every lookup has succeeded. A root of another
      // type therefore fails with ClassCastException rather than the missing-view message.
      return new FragmentMusicRankBinding((ConstraintLayout) rootView, backgroundImage, emptyLayer,
          topRankList, rankList, progressView, binding_titleBar);
    }
    // Suppose top_rank_list is absent: id was last set at that step, the message names its entry,
    // and rank_list, progress_view and title_bar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
