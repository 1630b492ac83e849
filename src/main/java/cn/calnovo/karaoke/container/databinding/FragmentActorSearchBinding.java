/*
 * Binds the fragment_actor_search layout to typed fields: a ConstraintLayout root that holds an
 * empty-state layer, a progress view and a RecyclerView. inflate creates the tree and passes it to
 * bind. bind checks the three required views in order and throws on the first one that is absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentActorSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final ProgressView fragmentActorSearchProgress;

  /**
   * This field is filled from the view with id fragment_actor_search_recycler.
   */
  @NonNull
  public final RecyclerView list;

  private FragmentActorSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyFillLayer fragmentActorSearchEmptyLayer,
      @NonNull ProgressView fragmentActorSearchProgress,
      @NonNull RecyclerView fragmentActorSearchRecycler) {
    this.rootView = rootView;
    this.emptyFill = fragmentActorSearchEmptyLayer;
    this.fragmentActorSearchProgress = fragmentActorSearchProgress;
    this.list = fragmentActorSearchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_actor_search, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActorSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookup order is empty_layer, then progress, then the recycler. If progress is absent,
    // the recycler is never searched and the message names progress.
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer fragmentActorSearchEmptyLayer = rootView.findViewById(id);
      if (fragmentActorSearchEmptyLayer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView fragmentActorSearchProgress = rootView.findViewById(id);
      if (fragmentActorSearchProgress == null) {
        break missingId;
      }

      id = R.id.fragment_actor_search_recycler;
      RecyclerView fragmentActorSearchRecycler = rootView.findViewById(id);
      if (fragmentActorSearchRecycler == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type makes
      // bind throw a ClassCastException here, even when all three views exist.
      return new FragmentActorSearchBinding((ConstraintLayout) rootView,
          fragmentActorSearchEmptyLayer, fragmentActorSearchProgress, fragmentActorSearchRecycler);
    }
    // Only reached through a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
