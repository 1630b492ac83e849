/*
 * Binds the fragment_mine_card_recharge layout, whose root is a ScrollView, to typed fields for
 * its images, labels, two EditText inputs and layouts. inflate produces the tree and passes the
 * root to bind. bind finds each child by id in order, throws with the resource name of the first
 * one missing, and otherwise builds the binding through the private constructor. contentScroll is
 * not looked up; it is the root itself, so it and getRoot refer to one object.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class FragmentMineCardRechargeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ImageView codeImage;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View vbottom;

  /**
   * Parameter order must match the call in bind. dividerView is stored under the field name
   * vbottom.
   */
  private FragmentMineCardRechargeBinding(@NonNull ScrollView rootView, @NonNull ImageView backImage,
      @NonNull ImageView helpImage, @NonNull ImageView iconImage, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView hintText, @NonNull TextView noteText,
      @NonNull EditText cardNumberInput, @NonNull EditText passwordInput,
      @NonNull LinearLayout formLayout, @NonNull ImageView codeImage,
      @NonNull LinearLayout buttonLayout, @NonNull ScrollView contentScroll,
      @NonNull TextView titleText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.helpImage = helpImage;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.noteText = noteText;
    this.cardNumberInput = cardNumberInput;
    this.passwordInput = passwordInput;
    this.formLayout = formLayout;
    this.codeImage = codeImage;
    this.buttonLayout = buttonLayout;
    this.contentScroll = contentScroll;
    this.titleText = titleText;
    // vbottom holds the plain View found under divider_view_4.
    this.vbottom = dividerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineCardRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attach is false so the
    // ScrollView root is returned rather than the parent. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_card_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, because it is cast both for contentScroll and for the root.
   * findViewById also matches rootView itself.
   */
  @NonNull
  public static FragmentMineCardRechargeBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves id naming the missing view; for example, if
    // password_input is absent, the message names password_input.
    int id;
    missingId: {
      id = R.id.back_image;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.help_image;
      ImageView helpImage = rootView.findViewById(id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // hintText is filled from hint_btn_ok and noteText from hint_btn_wxpay, so the field names
      // do not follow these ids.
      id = R.id.hint_btn_ok;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.hint_btn_wxpay;
      TextView noteText = rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.card_number_input;
      EditText cardNumberInput = rootView.findViewById(id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.code_image;
      ImageView codeImage = rootView.findViewById(id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast and reused, so id still holds button_layout's
      // value. This step cannot trigger the missing-id path, only a ClassCastException when the
      // root is not a ScrollView.
      ScrollView contentScroll = (ScrollView) rootView;

      // titleText comes from the plain title id.
      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider_view_4;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as contentScroll.
      return new FragmentMineCardRechargeBinding((ScrollView) rootView, backImage, helpImage,
          iconImage, labelText, valueText, hintText, noteText, cardNumberInput, passwordInput,
          formLayout, codeImage, buttonLayout, contentScroll, titleText, dividerView);
    }
    // getResourceName converts the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
