/*
 * Binds the campaign dialog: a RelativeLayout root holding a ProgressBar and two web views, one
 * AutoSizeWebView and one plain WebView, all required. inflate exists only in its three-argument
 * form and hands the unattached root to bind. bind checks progress_view, subpage_webview and
 * web_view in that order and throws a NullPointerException naming the first one missing.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.web.AutoSizeWebView;
import android.webkit.WebView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogCampaignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id progress_view.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * webview and webView differ only in case: webview is the AutoSizeWebView from subpage_webview,
   * and webView is the WebView from web_view.
   */
  @NonNull
  public final AutoSizeWebView webview;

  @NonNull
  public final WebView webView;

  private DialogCampaignBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull AutoSizeWebView webview, @NonNull WebView webView) {
    this.webView = webView;
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the dialog's root; a null parent with attachToParent
    // set to true fails at addView.
    View root = inflater.inflate(R.layout.dialog_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCampaignBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    missingId: {
      id = R.id.progress_view;
      ProgressBar progressBar = rootView.findViewById(R.id.progress_view);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subpage_webview;
      AutoSizeWebView webview = rootView.findViewById(R.id.subpage_webview);
      if (webview == null) {
        break missingId;
      }

      id = R.id.web_view;
      // Uses findChildViewById, which searches rootView's children and never matches rootView
      // itself.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogCampaignBinding((RelativeLayout) rootView, progressBar, webview, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
