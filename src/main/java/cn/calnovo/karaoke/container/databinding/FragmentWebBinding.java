/*
 * Binds the fragment_web layout: a ConstraintLayout root holding a ProgressView and an
 * AutoSizeWebView. inflate creates the tree detached and optionally attaches it before calling
 * bind. bind looks up both children and throws with the missing ID's resource name if either is
 * absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.progress.ProgressView;
import cn.calnovo.karaoke.container.view.web.AutoSizeWebView;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final AutoSizeWebView webView;

  /**
   * The parameter named progressBar is stored in the progressView field. It is the ProgressView
   * that bind finds under progress_view.
   */
  private FragmentWebBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ProgressView progressBar, @NonNull final AutoSizeWebView webView) {
    this.rootView = rootView;
    this.progressView = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentWebBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull final View rootView) {
    int id;
    // A break out of this block leaves id set to the failing lookup, which the exception message
    // then names.
    missingId: {
      id = R.id.progress_view;
      final ProgressView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The web view is looked up under subpage_webview rather than an ID matching its field name.
      id = R.id.subpage_webview;
      final AutoSizeWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentWebBinding((ConstraintLayout) rootView, progressBar, webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
