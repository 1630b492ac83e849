/*
 * Binds the fragment_music_ablum_list_new layout: a FrameLayout root holding a Button, a
 * ProgressView, a RecyclerView, a TextView and a ViewPager2. inflate builds the tree, attaches it
 * to the parent if asked, and hands the root to bind. bind resolves the five children by ID in
 * order and throws a NullPointerException naming the first one that is missing. Every view is
 * required, so all fields are non-null on each constructed instance.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentMusicAblumListNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Field names differ from the IDs. button becomes btnImport and recycler_view_4 becomes rvTitle,
   * while progress_view, text_view_4 and view_pager_3 fill progressView, textView and viewPager.
   */
  private FragmentMusicAblumListNewBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull ProgressView progressView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnImport = button;
    this.progressView = progressView;
    this.rvTitle = recyclerView;
    this.textView = textView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicAblumListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind casts to FrameLayout.
    // addView attaches it afterwards only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_ablum_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAblumListNewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If progress_view is absent, id holds its ID at the break, and recycler_view_4, text_view_4
    // and view_pager_3 are never looked up.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view_4;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_pager_3;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All five lookups have succeeded here. A root that is not a FrameLayout still throws
      // ClassCastException at this cast.
      return new FragmentMusicAblumListNewBinding((FrameLayout) rootView, button, progressView,
          recyclerView, textView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
