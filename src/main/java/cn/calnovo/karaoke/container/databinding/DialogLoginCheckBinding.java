/*
 * Binds the dialog_login_check layout: a FrameLayout root and five TextViews kept in final fields.
 * inflate builds the tree unattached, attaches it only on request, and calls bind. bind looks up
 * each TextView in order and throws, naming the first missing id. Otherwise it casts the root and
 * builds a binding whose fields are all non-null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogLoginCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  /**
   * dialogTv is found by the id text_view_6, and dialogTitle by dialog_title_3.
   */
  @NonNull
  public final TextView dialogTv;

  @NonNull
  public final TextView logoutTv;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private; only bind constructs it, after all five lookups have succeeded.
   */
  private DialogLoginCheckBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogTitle,
      @NonNull TextView dialogTv, @NonNull TextView logoutTv, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogTv = dialogTv;
    this.logoutTv = logoutTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_login_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The first three lookups use findViewById over the root and all descendants. The last two
      // search only beneath the root's children.
      id = R.id.dialog_title_3;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.text_view_6;
      TextView dialogTv = rootView.findViewById(id);
      if (dialogTv == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      TextView logoutTv = rootView.findViewById(id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup passes. A different root class
      // throws ClassCastException here.
      return new DialogLoginCheckBinding((FrameLayout) rootView, dialogTitle, dialogTv, logoutTv, titleText, subtitleText);
    }
    // The message names the id saved at the break, for example one ending in "id/logout_tv" when
    // that view is the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
