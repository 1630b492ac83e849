/*
 * Binds the views of the dialog_login_qrcode layout to typed fields. inflate builds the layout
 * unattached, adds it to the parent when asked, and passes it to bind. bind looks up each required
 * view by id in a fixed order and throws on the first one that is absent, so a returned holder has
 * no null field.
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

public final class DialogLoginQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qrcodeImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tipText;

  private DialogLoginQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView qrcodeImage, @NonNull LinearLayout container, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.qrcodeImage = qrcodeImage;
    this.container = container;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout
    // parameters. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_login_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginQrcodeBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the one that was not found.
    int id;
    // Any break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.menu;
      ImageView qrcodeImage = rootView.findViewById(id);
      if (qrcodeImage == null) {
        break missingId;
      }

      // container is the root itself, so it and getRoot return the same view. Once the image is
      // found, a root that is not a LinearLayout fails here with ClassCastException rather than
      // the missing-view exception.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      return new DialogLoginQrcodeBinding(container, qrcodeImage, container,
          tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
