/*
 * Binds the dialog_pay_qrcode layout, a FrameLayout root and thirteen child views, to typed final
 * fields. inflate creates the layout without attaching it, attaches it when asked, and calls bind,
 * which looks up the thirteen views one by one in declaration order. The first null lookup ends
 * the search and produces an exception naming that id, so a returned holder has every field set.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.HalfCircleLayout;

public final class DialogPayQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout payArea;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final HalfCircleLayout progressArc;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView payText;

  private DialogPayQrcodeBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull View divider,
      @NonNull ImageView closeIcon, @NonNull LinearLayout payArea, @NonNull ProgressBar loadingBar,
      @NonNull HalfCircleLayout progressArc, @NonNull TextView priceText,
      @NonNull TextView payText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.divider = divider;
    this.closeIcon = closeIcon;
    this.payArea = payArea;
    this.loadingBar = loadingBar;
    this.progressArc = progressArc;
    this.priceText = priceText;
    this.payText = payText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root; the parent, when present, only supplies
    // layout parameters. The addView below is the single attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayQrcodeBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    // Lookups run in a fixed order, so with several views missing only the earliest is reported.
    // For example, if icon_two and close_icon are both absent, the message names icon_two.
    missingId: {
      id = R.id.title_text_3;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = rootView.findViewById(id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.icon_five;
      ImageView iconFive = rootView.findViewById(id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so any view type carrying the divider id satisfies it
      // without a cast failure.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      // payArea is found by the right_content id. The view there must be a LinearLayout, or the
      // assignment throws ClassCastException.
      id = R.id.right_content;
      LinearLayout payArea = rootView.findViewById(id);
      if (payArea == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progress_arc;
      HalfCircleLayout progressArc = rootView.findViewById(id);
      if (progressArc == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // payText uses the wx_pay_details_should_paid_num_text id and is the last lookup. Reaching
      // the return means all thirteen views were found.
      id = R.id.wx_pay_details_should_paid_num_text;
      TextView payText = rootView.findViewById(id);
      if (payText == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only after every lookup succeeds. A wrong root type
      // therefore surfaces as ClassCastException, not as a missing-view message.
      return new DialogPayQrcodeBinding((FrameLayout) rootView, titleText, iconOne, iconTwo,
          iconThree, iconFour, iconFive, divider, closeIcon, payArea, loadingBar, progressArc,
          priceText, payText);
    }
    // getResourceName turns the failed id into package:id/entry form. If the id has no resource
    // entry, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
