/*
 * Binds the dialog_login_bind_wx layout under a FrameLayout root, exposing each widget as a final
 * field. inflate builds the tree unattached, attaches it only on request, and passes the root to
 * bind. bind performs seventeen lookups in a fixed order and throws NullPointerException naming
 * the first id it cannot resolve. Otherwise it casts the root and builds the binding, so every
 * field is non-null. Several fields are bound to ids whose names differ from the field names.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogLoginBindWxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * dialogBindWxMin is found by avatar_image_2. When editing the layout, match fields by the ids
   * used in bind, not by field names.
   */
  @NonNull
  public final ImageView dialogBindWxMin;

  @NonNull
  public final TextView dialogTitle;

  /**
   * dialogWxLin is bound to text_view_5. The element with that id must be a LinearLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout dialogWxLin;

  @NonNull
  public final TextView dialogWxLogining;

  /**
   * dialogWxOne is found by the id text_view15.
   */
  @NonNull
  public final TextView dialogWxOne;

  /**
   * dialogWxTips is found by wx_pay_details_should_paid_actual_text, the same id name
   * DialogChoosePayBinding binds.
   */
  @NonNull
  public final TextView dialogWxTips;

  @NonNull
  public final TextView dialogWxTo;

  @NonNull
  public final TextView dialogWxTwo;

  /**
   * Typed as plain View, like dividerView, so any widget class carrying splite_lin binds without a
   * cast error.
   */
  @NonNull
  public final View spliteLin;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView tvBindNull;

  @NonNull
  public final TextView tvBindInfo;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final View dividerView;

  /**
   * Private; bind supplies all seventeen views plus the root in this exact positional order.
   */
  private DialogLoginBindWxBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dialogBindWxMin, @NonNull TextView dialogTitle,
      @NonNull LinearLayout dialogWxLin, @NonNull TextView dialogWxLogining,
      @NonNull TextView dialogWxOne, @NonNull TextView dialogWxTips, @NonNull TextView dialogWxTo,
      @NonNull TextView dialogWxTwo, @NonNull View spliteLin, @NonNull TextView titleText, @NonNull ImageView iconView, @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView tvBindNull, @NonNull TextView tvBindInfo, @NonNull TextView tvJump, @NonNull View dividerView) {
    this.titleText = titleText;
    this.iconView = iconView;
    this.textThree = textThree;
    this.textFour = textFour;
    this.tvBindNull = tvBindNull;
    this.tvBindInfo = tvBindInfo;
    this.tvJump = tvJump;
    this.dividerView = dividerView;
    this.rootView = rootView;
    this.dialogBindWxMin = dialogBindWxMin;
    this.dialogTitle = dialogTitle;
    this.dialogWxLin = dialogWxLin;
    this.dialogWxLogining = dialogWxLogining;
    this.dialogWxOne = dialogWxOne;
    this.dialogWxTips = dialogWxTips;
    this.dialogWxTo = dialogWxTo;
    this.dialogWxTwo = dialogWxTwo;
    this.spliteLin = spliteLin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBindWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. addView runs when attachToParent is
    // true, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_login_bind_wx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBindWxBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, so the reported id is always the earliest missing one.
      // For example, avatar_image_2 is reported before dialog_title_3.
      id = R.id.avatar_image_2;
      ImageView dialogBindWxMin = rootView.findViewById(id);
      if (dialogBindWxMin == null) {
        break missingId;
      }

      id = R.id.dialog_title_3;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.text_view_5;
      LinearLayout dialogWxLin = rootView.findViewById(id);
      if (dialogWxLin == null) {
        break missingId;
      }

      id = R.id.dialog_wx_logining;
      TextView dialogWxLogining = rootView.findViewById(id);
      if (dialogWxLogining == null) {
        break missingId;
      }

      id = R.id.text_view15;
      TextView dialogWxOne = rootView.findViewById(id);
      if (dialogWxOne == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_should_paid_actual_text;
      TextView dialogWxTips = rootView.findViewById(id);
      if (dialogWxTips == null) {
        break missingId;
      }

      id = R.id.dialog_wx_to;
      TextView dialogWxTo = rootView.findViewById(id);
      if (dialogWxTo == null) {
        break missingId;
      }

      id = R.id.dialog_wx_two;
      TextView dialogWxTwo = rootView.findViewById(id);
      if (dialogWxTwo == null) {
        break missingId;
      }

      id = R.id.splite_lin;
      View spliteLin = rootView.findViewById(id);
      if (spliteLin == null) {
        break missingId;
      }

      // From title_text on, ViewBindings.findChildViewById is used. It searches beneath the root's
      // children and never matches the root itself.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }
      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }
      id = R.id.tv_bind_null;
      TextView tvBindNull = ViewBindings.findChildViewById(rootView, id);
      if (tvBindNull == null) {
        break missingId;
      }
      id = R.id.tv_bind_info;
      TextView tvBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBindInfo == null) {
        break missingId;
      }
      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all seventeen lookups succeed. A different root
      // class throws ClassCastException at this point.
      return new DialogLoginBindWxBinding((FrameLayout) rootView, dialogBindWxMin, dialogTitle,
          dialogWxLin, dialogWxLogining, dialogWxOne, dialogWxTips, dialogWxTo, dialogWxTwo,
          spliteLin, titleText, iconView, textThree, textFour, tvBindNull, tvBindInfo, tvJump, dividerView);
    }
    // getResourceName turns the saved id into a package-qualified name. For example, a missing
    // tv_jump gives a message ending in "id/tv_jump".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
