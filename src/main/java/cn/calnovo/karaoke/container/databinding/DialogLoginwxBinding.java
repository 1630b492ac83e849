/*
 * Gives typed access to the views of the dialog_loginwx layout: a container, a tip text, two
 * DrawableTextView buttons and a progress bar under a LinearLayout root. inflate creates the
 * layout without attaching it, attaches it itself when asked, and lets bind resolve the five views
 * by id in order. A missing view stops the lookup and raises an exception naming that id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

public final class DialogLoginwxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final DrawableTextView wechatButton;

  @NonNull
  public final DrawableTextView refreshButton;

  @NonNull
  public final ProgressBar loadingBar;

  private DialogLoginwxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tipText, @NonNull DrawableTextView wechatButton,
      @NonNull DrawableTextView refreshButton, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.container = container;
    this.tipText = tipText;
    this.wechatButton = wechatButton;
    this.refreshButton = refreshButton;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginwxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView attaches the root once. A null parent is fine
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loginwx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginwxBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // container is found by id rather than taken from the root, so it is whatever view carries
      // that id in the layout.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.wechat_button;
      DrawableTextView wechatButton = rootView.findViewById(id);
      if (wechatButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      DrawableTextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      // loadingBar is bound from the progress_view id. The view with that id must be a
      // ProgressBar, or the assignment throws ClassCastException.
      id = R.id.progress_view;
      ProgressBar loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      return new DialogLoginwxBinding((LinearLayout) rootView, container, tipText, wechatButton,
          refreshButton, loadingBar);
    }
    // The message is the fixed prefix followed by the resource name. For example, it ends in
    // :id/refresh_button when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
