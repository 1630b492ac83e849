/*
 * Holds typed references to the views of the dialog_login_vcode layout. inflate creates the layout
 * without attaching it, optionally adds it to the parent, then calls bind. bind resolves six child
 * views in order and throws naming the first id it cannot find. The root LinearLayout is stored
 * twice, as rootView and as container.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.widget.customview.VerificationCodeView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogLoginVcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final VerificationCodeView codeInput;

  @NonNull
  public final VerificationCodeView verificationCode;

  @NonNull
  public final TextView tvTime;

  private DialogLoginVcodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText,
      @NonNull VerificationCodeView codeInput, @NonNull VerificationCodeView verificationCode, @NonNull TextView tvTime) {
    this.verificationCode = verificationCode;
    this.tvTime = tvTime;
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginVcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout parameters here. If attachToParent is true and
    // the parent is null, addView throws.
    View root = inflater.inflate(R.layout.dialog_login_vcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginVcodeBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The root is cast first, so a root of another type fails with ClassCastException before any
      // id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.title_text_5;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hint_text_2;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.code_input;
      // findViewById checks the root's own id too and returns the first match of a depth-first
      // search.
      VerificationCodeView codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.verification_code;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, unlike the findViewById calls above. Both return null when nothing
      // matches.
      VerificationCodeView verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new DialogLoginVcodeBinding((LinearLayout) rootView, container, titleText,
          subtitleText, hintText, codeInput, verificationCode, tvTime);
    }
    // This gives the missing id's full resource name in package:id/entry form, for example one
    // ending in :id/tv_time, and that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
