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

/**
 * Binds the login dialog. loginDialog and the root are the same LinearLayout.
 */
public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginDialog;

  @NonNull
  public final TextView loginDialogTitle;

  @NonNull
  public final ImageView loginMin;

  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginDialog,
      @NonNull TextView loginDialogTitle, @NonNull ImageView loginMin) {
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
    // Inflated detached so parent can supply layout params. A true attachToParent needs a non-null
    // parent, and the root is added before bind runs.
    View root = inflater.inflate(2131492948, parent, false);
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
      // This cast runs before the lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child is reported.
      LinearLayout loginDialog = (LinearLayout) rootView;

      id = 2131296914;
      TextView loginDialogTitle = rootView.findViewById(id);
      if (loginDialogTitle == null) {
        break missingId;
      }

      id = 2131296916;
      ImageView loginMin = rootView.findViewById(id);
      if (loginMin == null) {
        break missingId;
      }

      return new DialogLoginBinding((LinearLayout) rootView, loginDialog, loginDialogTitle,
          loginMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
