/*
 * Holds typed references to the views of the dialog_choose_pay layout, so callers reach each
 * widget without repeated id lookups. inflate builds the view tree unattached, adds it to the
 * parent only when asked, then hands the root to bind. bind resolves each required view in a fixed
 * order and throws on the first one it cannot find. A binding is therefore built only when every
 * lookup succeeds, so all public fields are non-null. rootView and wxPayDetailsDialog are the same
 * RelativeLayout, and getRoot returns it for use as dialog content.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.progress.ProgressView;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogChoosePayBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind passes this same object again as wxPayDetailsDialog.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final LinearLayout rightContent;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout wxPayDetailsDialog;

  @NonNull
  public final DrawableTextView wxPayDetailsDialogLeftBtn;

  @NonNull
  public final TextView wxPayDetailsDialogMiddle;

  @NonNull
  public final DrawableTextView wxPayDetailsDialogRightBtn;

  /**
   * The assignment in bind casts whatever view carries wx_pay_details_progress_bar to this custom
   * type, so a different widget class under that id fails with ClassCastException.
   */
  @NonNull
  public final ProgressView wxPayDetailsProgressBar;

  @NonNull
  public final TextView wxPayDetailsShouldPaidActualText;

  @NonNull
  public final TextView wxPayDetailsShouldPaidNumText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout payWechat;

  @NonNull
  public final LinearLayout payAli;

  /**
   * A platform ProgressBar, separate from the custom ProgressView held in wxPayDetailsProgressBar.
   */
  @NonNull
  public final ProgressBar progressView;

  /**
   * Private, so instances come only from bind, after every argument has been found. Arguments are
   * matched by position; the assignments below may run in any order because they only store
   * references.
   */
  private DialogChoosePayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull LinearLayout leftContent,
      @NonNull LinearLayout rightContent, @NonNull RelativeLayout wxPayDetailsDialog,
      @NonNull DrawableTextView wxPayDetailsDialogLeftBtn,
      @NonNull TextView wxPayDetailsDialogMiddle,
      @NonNull DrawableTextView wxPayDetailsDialogRightBtn,
      @NonNull ProgressView wxPayDetailsProgressBar,
      @NonNull TextView wxPayDetailsShouldPaidActualText,
      @NonNull TextView wxPayDetailsShouldPaidNumText, @NonNull ImageView imageView, @NonNull TextView titleText, @NonNull TextView priceText, @NonNull TextView totalText, @NonNull LinearLayout leftLayout, @NonNull LinearLayout payWechat, @NonNull LinearLayout payAli, @NonNull ProgressBar progressView) {
    this.imageView = imageView;
    this.titleText = titleText;
    this.priceText = priceText;
    this.totalText = totalText;
    this.leftLayout = leftLayout;
    this.payWechat = payWechat;
    this.payAli = payAli;
    this.progressView = progressView;
    this.rootView = rootView;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.leftContent = leftContent;
    this.rightContent = rightContent;
    this.wxPayDetailsDialog = wxPayDetailsDialog;
    this.wxPayDetailsDialogLeftBtn = wxPayDetailsDialogLeftBtn;
    this.wxPayDetailsDialogMiddle = wxPayDetailsDialogMiddle;
    this.wxPayDetailsDialogRightBtn = wxPayDetailsDialogRightBtn;
    this.wxPayDetailsProgressBar = wxPayDetailsProgressBar;
    this.wxPayDetailsShouldPaidActualText = wxPayDetailsShouldPaidActualText;
    this.wxPayDetailsShouldPaidNumText = wxPayDetailsShouldPaidNumText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build layout params from it
    // without adding the view. Attaching stays a separate step. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_choose_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookup order decides which id gets reported. For example, if both dialog_icon and
    // pay_ali are absent, only dialog_icon appears in the exception.
    missingId: {
      id = R.id.dialog_icon;
      // findViewById checks the root and all of its descendants, and returns null when no view has
      // the id.
      ImageView dialogIcon = rootView.findViewById(id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title_2;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.left_content;
      LinearLayout leftContent = rootView.findViewById(id);
      if (leftContent == null) {
        break missingId;
      }

      id = R.id.right_content;
      LinearLayout rightContent = rootView.findViewById(id);
      if (rightContent == null) {
        break missingId;
      }

      // A cast, not a lookup. If the layout root is not a RelativeLayout, this throws
      // ClassCastException before the remaining lookups run.
      RelativeLayout wxPayDetailsDialog = (RelativeLayout) rootView;

      id = R.id.wx_pay_details_dialog_left_btn;
      DrawableTextView wxPayDetailsDialogLeftBtn = rootView.findViewById(id);
      if (wxPayDetailsDialogLeftBtn == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_dialog_middle;
      TextView wxPayDetailsDialogMiddle = rootView.findViewById(id);
      if (wxPayDetailsDialogMiddle == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_dialog_right_btn;
      DrawableTextView wxPayDetailsDialogRightBtn = rootView.findViewById(id);
      if (wxPayDetailsDialogRightBtn == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_progress_bar;
      ProgressView wxPayDetailsProgressBar = rootView.findViewById(id);
      if (wxPayDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_should_paid_actual_text;
      TextView wxPayDetailsShouldPaidActualText = rootView.findViewById(id);
      if (wxPayDetailsShouldPaidActualText == null) {
        break missingId;
      }

      id = R.id.wx_pay_details_should_paid_num_text;
      TextView wxPayDetailsShouldPaidNumText = rootView.findViewById(id);
      if (wxPayDetailsShouldPaidNumText == null) {
        break missingId;
      }

      // From here on, lookups use ViewBindings.findChildViewById, which searches each child of the
      // root and its descendants but never the root itself.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }
      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }
      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }
      id = R.id.pay_wechat;
      LinearLayout payWechat = ViewBindings.findChildViewById(rootView, id);
      if (payWechat == null) {
        break missingId;
      }
      id = R.id.pay_ali;
      LinearLayout payAli = ViewBindings.findChildViewById(rootView, id);
      if (payAli == null) {
        break missingId;
      }
      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as wxPayDetailsDialog. Argument order must
      // follow the constructor's parameter list.
      return new DialogChoosePayBinding(wxPayDetailsDialog, dialogIcon, dialogTitle,
          leftContent, rightContent, wxPayDetailsDialog, wxPayDetailsDialogLeftBtn,
          wxPayDetailsDialogMiddle, wxPayDetailsDialogRightBtn, wxPayDetailsProgressBar,
          wxPayDetailsShouldPaidActualText, wxPayDetailsShouldPaidNumText, imageView, titleText, priceText, totalText, leftLayout, payWechat, payAli, progressView);
    }
    // getResourceName turns the int id saved at the break into a package-qualified name. For
    // example, a missing pay_ali gives a message ending in "id/pay_ali".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partial binding. A layout lacking any required view always ends
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
