/*
 * Binds the dialog_login layout, whose LinearLayout root is exposed both as getRoot and as
 * loginDialog. inflate creates the tree unattached, attaches it only on request, then calls bind.
 * bind casts the root, then looks up five views in order and throws NullPointerException naming
 * the first id it cannot find. A binding is returned only when all views exist, so its final
 * fields are non-null.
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
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginDialog;

  /**
   * loginDialogTitle is found by the id tip_text, not by an id matching its name.
   */
  @NonNull
  public final TextView loginDialogTitle;

  @NonNull
  public final ImageView loginMin;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  /**
   * Private; bind passes the root twice, as rootView and loginDialog.
   */
  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginDialog,
      @NonNull TextView loginDialogTitle, @NonNull ImageView loginMin, @NonNull LinearLayout contentLayout, @NonNull TextView titleText, @NonNull ImageView iconView) {
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconView = iconView;
    this.rootView = rootView;
    this.loginDialog = loginDialog;
    this.loginDialogTitle = loginDialogTitle;
    this.loginMin = loginMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Casts the root before any lookup. A root of another class throws ClassCastException, not
      // the missing-id error.
      LinearLayout loginDialog = (LinearLayout) rootView;

      id = R.id.tip_text;
      TextView loginDialogTitle = rootView.findViewById(id);
      if (loginDialogTitle == null) {
        break missingId;
      }

      id = R.id.login_min;
      ImageView loginMin = rootView.findViewById(id);
      if (loginMin == null) {
        break missingId;
      }

      // content_layout, title_text and icon_view are searched only beneath the root's children,
      // via ViewBindings.findChildViewById.
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      return new DialogLoginBinding((LinearLayout) rootView, loginDialog, loginDialogTitle,
          loginMin, contentLayout, titleText, iconView);
    }
    // id holds the lookup that failed. For example, when only icon_view is missing, the message
    // ends in "id/icon_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
