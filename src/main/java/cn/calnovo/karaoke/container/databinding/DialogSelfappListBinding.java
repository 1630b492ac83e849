/*
 * Binds a FrameLayout-rooted dialog layout holding a RecyclerView and a ProgressBar to typed
 * fields. inflate builds the view tree from dialog_selfapp_list and hands it to bind. bind looks
 * up each child by id in a fixed order, then either returns a binding holding both or throws with
 * the name of the first id it could not find.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class DialogSelfappListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private DialogSelfappListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelfappListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed; if
    // recycler_view is found but progress_bar is not, the message names progress_bar.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogSelfappListBinding((FrameLayout) rootView, recyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogSelfappListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params and the view is not attached here; when
    // attachToParent is true, addView attaches it, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_selfapp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
