/*
 * Binds the fragment_app_group layout to typed fields: a list, an empty-state layer, a progress
 * view and a nested title binding under a ConstraintLayout root. inflate produces the tree and
 * hands it to bind. bind resolves each view in turn, so a caller gets either a complete binding or
 * an exception naming the first id it could not find. The title sub-tree is checked by
 * LayoutTitleWithNumBinding.bind within the same call.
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

public final class FragmentAppGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final ProgressView progressView;

  /**
   * This is a nested binding built from the view with id layout_title; its fields reach into that
   * sub-tree.
   */
  @NonNull
  public final LayoutTitleWithNumBinding title;

  private FragmentAppGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragmentAppGroupList,
      @NonNull EmptyFillLayer fragmentAppGroupNullLayer,
      @NonNull ProgressView fragmentAppGroupProgress, @NonNull LayoutTitleWithNumBinding layoutTitle) {
    this.rootView = rootView;
    this.list = fragmentAppGroupList;
    this.emptyFill = fragmentAppGroupNullLayer;
    this.progressView = fragmentAppGroupProgress;
    this.title = layoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_group, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The search order is the list first, then empty_layer, progress and layout_title. For
    // example, if the list is found but empty_layer is not, id is left at empty_layer and the last
    // two views are never searched.
    missingId: {
      id = R.id.fragment_app_group_list;
      RecyclerView fragmentAppGroupList = rootView.findViewById(id);
      if (fragmentAppGroupList == null) {
        break missingId;
      }

      id = R.id.empty_layer;
      EmptyFillLayer fragmentAppGroupNullLayer = rootView.findViewById(id);
      if (fragmentAppGroupNullLayer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView fragmentAppGroupProgress = rootView.findViewById(id);
      if (fragmentAppGroupProgress == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested bind may throw by itself if a required view inside layout_title is absent.
      LayoutTitleWithNumBinding binding_layoutTitle = LayoutTitleWithNumBinding.bind(layoutTitle);

      // The cast assumes a ConstraintLayout root; a different root type throws a
      // ClassCastException even after every lookup has passed.
      return new FragmentAppGroupBinding((ConstraintLayout) rootView, fragmentAppGroupList,
          fragmentAppGroupNullLayer, fragmentAppGroupProgress, binding_layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
