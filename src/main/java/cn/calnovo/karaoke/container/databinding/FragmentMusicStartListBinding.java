/*
 * Wraps the views of the fragment_music_start_list layout, whose root must be a FrameLayout.
 * inflate builds the tree and passes it to bind. bind resolves three ids and reuses the root
 * itself as contentLayout, then calls the private constructor. A missing view ends bind with an
 * exception naming its id.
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

public final class FragmentMusicStartListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * contentLayout is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView listView;

  private FragmentMusicStartListBinding(@NonNull FrameLayout root,
      @NonNull EmptyFillLayer emptyLayer, @NonNull FrameLayout contentLayout,
      @NonNull ProgressView progressView, @NonNull RecyclerView listView) {
    this.root = root;
    this.emptyFill = emptyLayer;
    this.contentLayout = contentLayout;
    this.progressView = progressView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicStartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only gives layout parameters.
    // With attachToParent true, addView is called on parent, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_music_start_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicStartListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      // The root serves as contentLayout without a lookup, so id does not change here. This cast
      // also runs before progress_view is searched, so a non-FrameLayout root fails with
      // ClassCastException even if later views are missing.
      FrameLayout contentLayout = (FrameLayout) rootView;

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

      return new FragmentMusicStartListBinding((FrameLayout) rootView, emptyLayer, contentLayout,
          progressView, listView);
    }
    // This line is reached only by a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
