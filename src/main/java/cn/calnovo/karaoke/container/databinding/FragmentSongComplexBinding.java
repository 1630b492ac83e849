/*
 * Binds the fragment_song_complex layout, rooted at a FrameLayout, into five required view fields:
 * an empty layer, two recycler views, a progress view and a text. inflate builds the tree and
 * passes its root to bind. bind checks each lookup in turn and throws a NullPointerException
 * naming the first ID it cannot find. The FrameLayout cast happens only once all five views are
 * found.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentSongComplexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * musicContainer is the view with ID recycler_view.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  /**
   * rcAnchor is the view with ID recycler_view_second.
   */
  @NonNull
  public final RecyclerView rcAnchor;

  /**
   * Filled from the view with ID song_text.
   */
  @NonNull
  public final TextView text;

  private FragmentSongComplexBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView recyclerView,
      @NonNull ProgressView progressView, @NonNull RecyclerView recyclerViewSecond,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.emptyFill = emptyLayer;
    this.musicContainer = recyclerView;
    this.progressView = progressView;
    this.rcAnchor = recyclerViewSecond;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongComplexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, which bind casts to FrameLayout. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_song_complex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongComplexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The emptyFill field is looked up under empty_view, not empty_layer.
      id = R.id.empty_view;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The lookup uses the camel-case ID progressView, so the layout must declare that exact
      // spelling.
      id = R.id.progressView;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view_second;
      RecyclerView recyclerViewSecond = rootView.findViewById(id);
      if (recyclerViewSecond == null) {
        break missingId;
      }

      id = R.id.song_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new FragmentSongComplexBinding((FrameLayout) rootView, emptyLayer, recyclerView,
          progressView, recyclerViewSecond, text);
    }
    // With, for example, recycler_view_second absent, id still holds that ID here, and the message
    // ends in id/recycler_view_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
