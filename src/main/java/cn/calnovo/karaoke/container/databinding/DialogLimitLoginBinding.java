/*
 * Binds the dialog_limit_login layout, whose LinearLayout root is also exposed as dialogLimit.
 * inflate creates the tree unattached, adds it to the parent only when asked, then calls bind.
 * bind casts the root, looks up five views in order, and throws naming the first missing id. The
 * returned binding holds only non-null final references.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class DialogLimitLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLimit;

  @NonNull
  public final ImageView errorImg;

  /**
   * The field named string holds the TextView found by the id title.
   */
  @NonNull
  public final TextView string;

  @NonNull
  public final LinearLayout backLay;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  /**
   * Private, so every instance comes from bind. rootView and dialogLimit receive the same object.
   */
  private DialogLimitLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogLimit,
      @NonNull ImageView errorImg, @NonNull TextView string, @NonNull LinearLayout backLay, @NonNull TextView titleText, @NonNull ImageView iconView) {
    this.backLay = backLay;
    this.titleText = titleText;
    this.iconView = iconView;
    this.rootView = rootView;
    this.dialogLimit = dialogLimit;
    this.errorImg = errorImg;
    this.string = string;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes the addView call throw NullPointerException.
    // With false, the parent only shapes layout params.
    View root = inflater.inflate(R.layout.dialog_limit_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Casts the root itself, so the same object becomes both rootView and dialogLimit. A root
      // that is not a LinearLayout throws ClassCastException before any lookup.
      LinearLayout dialogLimit = (LinearLayout) rootView;

      id = R.id.error_img;
      ImageView errorImg = rootView.findViewById(id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView string = rootView.findViewById(id);
      if (string == null) {
        break missingId;
      }

      // back_lay, title_text and icon_view are searched only beneath the root's children, using
      // ViewBindings.findChildViewById.
      id = R.id.back_lay;
      LinearLayout backLay = ViewBindings.findChildViewById(rootView, id);
      if (backLay == null) {
        break missingId;
      }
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

      return new DialogLimitLoginBinding((LinearLayout) rootView, dialogLimit, errorImg, string, backLay, titleText, iconView);
    }
    // Runs only after a break, when id holds the failed lookup's id. For example, it names
    // back_lay if error_img and title were found but back_lay was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
