/*
 * Gives typed access to the views of the fragment_song_meun layout. inflate builds the view tree
 * and passes its root to bind, which finds each required child by id in a fixed order, wraps the
 * included title layout in a LayoutTitleWithNumBinding, and stores everything in final fields;
 * getRoot returns the root passed to bind. A missing child makes bind throw rather than return a
 * partial binding.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentSongMeunBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final KeyboardView keyboardView;

  /**
   * Bound to the view with id recycler_view_3.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final LayoutTitleWithNumBinding titleBinding;

  private FragmentSongMeunBinding(@NonNull View rootView, @NonNull EmptyFillLayer emptyFillLayer,
      @NonNull KeyboardView keyboardView, @NonNull RecyclerView recyclerView,
      @NonNull ProgressView progressView, @NonNull LayoutTitleWithNumBinding titleBinding) {
    this.rootView = rootView;
    this.emptyFill = emptyFillLayer;
    this.keyboardView = keyboardView;
    this.musicContainer = recyclerView;
    this.progressView = progressView;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongMeunBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup leaves this block on its first null, so only the earliest missing view is named:
    // with keyboard_view and progress_view both absent, the error names keyboard_view.
    missingId: {
      id = R.id.empty_fill_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      KeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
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

      id = R.id.title_binding;
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      // The included layout's inner views are resolved by LayoutTitleWithNumBinding.bind; anything
      // it throws is not caught here.
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      return new FragmentSongMeunBinding(rootView, emptyFillLayer, keyboardView, recyclerView,
          progressView, binding_titleBinding);
    }
    // Reached only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSongMeunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the parent supply layout parameters while attaching happens
    // below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_song_meun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
