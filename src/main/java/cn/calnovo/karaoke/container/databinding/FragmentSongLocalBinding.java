/*
 * Binds the fragment_song_local layout, rooted at a ConstraintLayout, into typed fields: an empty
 * layer, a keyboard view, a recycler view, a progress view and a nested title binding. inflate
 * builds the tree and hands its root to bind. bind requires all five IDs, wraps the title_layout
 * view through LayoutTitleWithNumBinding.bind, and throws a NullPointerException naming the first
 * missing ID. The empty, recycler and progress IDs are the same ones used by the complex song
 * layout.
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
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentSongLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final KeyboardView keyboardView;

  /**
   * musicContainer holds the view found under recycler_view.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  /**
   * Named titleBinding here, while the other bindings in this package call the same nested
   * LayoutTitleWithNumBinding titleLayout.
   */
  @NonNull
  public final LayoutTitleWithNumBinding titleBinding;

  private FragmentSongLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyFillLayer emptyLayer, @NonNull KeyboardView keyboardView,
      @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView,
      @NonNull LayoutTitleWithNumBinding titleLayout) {
    this.rootView = rootView;
    this.emptyFill = emptyLayer;
    this.keyboardView = keyboardView;
    this.musicContainer = recyclerView;
    this.progressView = progressView;
    this.titleBinding = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_song_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongLocalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The emptyFill field is looked up under empty_view, as on the complex song screen.
      id = R.id.empty_view;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      // The keyboard view is required. Its absence ends bind with a message naming keyboard_view
      // before the later lookups run.
      id = R.id.keyboard_view;
      KeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutTitleWithNumBinding binding_titleLayout = LayoutTitleWithNumBinding.bind(titleLayout);

      // All lookups have succeeded at this point. The ConstraintLayout cast is the last step and
      // throws ClassCastException for any other root type.
      return new FragmentSongLocalBinding((ConstraintLayout) rootView, emptyLayer, keyboardView,
          recyclerView, progressView, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
