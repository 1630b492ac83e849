/*
 * Binds the second web content layout: a ConstraintLayout root with a back ImageView and an
 * AutoSizeWebView. inflate builds the tree without attaching it and passes the root to bind. bind
 * looks up both views in order and throws a NullPointerException naming the first absent id. Both
 * views are required, and the root must be a ConstraintLayout.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.web.AutoSizeWebView;

public final class ActivityWebContent2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id constraint_layout. The generic result of findViewById is cast to
   * ImageView on assignment, so a view of another type under that id throws ClassCastException.
   */
  @NonNull
  public final ImageView contentTitleBack;

  @NonNull
  public final AutoSizeWebView subpageWebview;

  private ActivityWebContent2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentTitleBack, @NonNull AutoSizeWebView subpageWebview) {
    this.rootView = rootView;
    this.contentTitleBack = contentTitleBack;
    this.subpageWebview = subpageWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebContent2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebContent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout's own root. With attachToParent set to true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web_content2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebContent2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      // If contentTitleBack is missing, the error reports constraint_layout, the id it is looked
      // up under.
      id = R.id.constraint_layout;
      ImageView contentTitleBack = rootView.findViewById(R.id.constraint_layout);
      if (contentTitleBack == null) {
        break missingId;
      }

      id = R.id.subpage_webview;
      AutoSizeWebView subpageWebview = rootView.findViewById(R.id.subpage_webview);
      if (subpageWebview == null) {
        break missingId;
      }

      return new ActivityWebContent2Binding((ConstraintLayout) rootView, contentTitleBack,
          subpageWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
