/*
 * Binds the dialog_logout_account layout, a FrameLayout root holding a title, a message, a button
 * area and two buttons, to final fields. inflate produces the unattached root, optionally adds it
 * to the parent, and passes it to bind. bind looks the five views up in order and throws on the
 * first absent id, so no holder is ever built partially.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class DialogLogoutAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final TextView submitButton;

  private DialogLogoutAccountBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull TextView cancelButton,
      @NonNull LinearLayout buttonArea, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.buttonArea = buttonArea;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_logout_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutAccountBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.title_text_2;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_area;
      LinearLayout buttonArea = rootView.findViewById(id);
      if (buttonArea == null) {
        break missingId;
      }

      // submitButton is found under the submit_area id. The view with that id must be a TextView,
      // or the assignment throws ClassCastException.
      id = R.id.submit_area;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout root. Once all five views are found, this is the only
      // remaining way bind can fail.
      return new DialogLogoutAccountBinding((FrameLayout) rootView, titleText, messageText,
          cancelButton, buttonArea, submitButton);
    }
    // For example, if cancel_button is absent the search stops there and button_area and
    // submit_area are never looked up. The message then ends with :id/cancel_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
