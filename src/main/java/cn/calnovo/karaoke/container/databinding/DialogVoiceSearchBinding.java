/*
 * Binds a ConstraintLayout-rooted dialog layout to a custom ProgressView, a MarqueeTextView and
 * two RecyclerViews. inflate builds the tree from dialog_voice_search and calls bind. bind
 * resolves progress_view, marquee_text, recycler_view and search_result in that order. It returns
 * a binding only when all four are present; otherwise it throws, naming the first absent id.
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
import cn.calnovo.karaoke.container.view.progress.ProgressView;
import cn.calnovo.karaoke.container.view.text.MarqueeTextView;
import androidx.viewbinding.ViewBindings;

public final class DialogVoiceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView searchResult;

  private DialogVoiceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressView progressView, @NonNull MarqueeTextView marqueeText,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView searchResult) {
    this.searchResult = searchResult;
    this.rootView = rootView;
    this.progressView = progressView;
    this.marqueeText = marqueeText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so when a break leaves the block, id is the one that
    // failed; with marquee_text absent, recycler_view and search_result are never searched.
    missingId: {
      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.marquee_text;
      MarqueeTextView marqueeText = rootView.findViewById(id);
      if (marqueeText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // search_result is looked up through the root's children rather than with findViewById, so a
      // view on the root itself carrying this id would not match.
      id = R.id.search_result;
      RecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException, not as the missing-id exception.
      return new DialogVoiceSearchBinding((ConstraintLayout) rootView, progressView, marqueeText,
          recyclerView, searchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogVoiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_voice_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
