/*
 * Wraps the views of the fragment_music_star layout, whose root must be a LinearLayout. inflate
 * builds the tree and delegates to bind. bind resolves four required ids in order, wraps the title
 * bar in its own LayoutTitleWithNumBinding, casts the root, and calls the private constructor. Any
 * missing view ends bind with an exception naming its id, so a returned binding has every field
 * set.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicStarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * musicContainer holds the RecyclerView with id song_list; bind and the constructor call it
   * starList.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final LayoutTitleWithNumBinding titleBar;

  private FragmentMusicStarBinding(@NonNull LinearLayout root, @NonNull EmptyFillLayer emptyLayer,
      @NonNull RecyclerView starList, @NonNull ProgressView progressView,
      @NonNull LayoutTitleWithNumBinding titleBar) {
    this.root = root;
    this.emptyFill = emptyLayer;
    this.musicContainer = starList;
    this.progressView = progressView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout parameters.
    // attachToParent true calls addView on parent, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_music_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicStarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The four lookups run in this order, and the first null one breaks out. For example, if
    // song_list and title_bar are both absent, only song_list is reported.
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.song_list;
      RecyclerView starList = rootView.findViewById(id);
      if (starList == null) {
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
      // The found title bar view is wrapped by LayoutTitleWithNumBinding.bind, so its inner views
      // are reached through titleBar.
      LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

      // The LinearLayout cast runs only after all lookups succeed. A root of another type fails
      // with ClassCastException instead of the missing-view message.
      return new FragmentMusicStarBinding((LinearLayout) rootView, emptyLayer, starList,
          progressView, binding_titleBar);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
