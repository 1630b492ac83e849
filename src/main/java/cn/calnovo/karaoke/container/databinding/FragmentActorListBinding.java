/*
 * Binds a ConstraintLayout-rooted screen layout with an EmptyFillLayer, a ProgressView and a
 * RecyclerView to typed fields. inflate builds the tree from fragment_actor_list and hands it to
 * bind. bind resolves empty_layer, progress_view and list_view in that order and returns a binding
 * only when all three are present.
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

public final class FragmentActorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.empty_layer.
   */
  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView listView;

  private FragmentActorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyFillLayer emptyLayer, @NonNull ProgressView progressView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.emptyFill = emptyLayer;
    this.progressView = progressView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActorListBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the remaining searches; if progress_view is absent, id
    // still holds R.id.progress_view, so the exception message names that id and list_view is
    // never searched.
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      return new FragmentActorListBinding((ConstraintLayout) rootView, emptyLayer, progressView,
          listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentActorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; when attachToParent is true, addView
    // attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_actor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
