/*
 * Binds a LinearLayout-rooted dialog that contains a single ImageView under qr_image, and also
 * exposes the root as contentLayout. inflate builds the tree from dialog_wechat_bind_qr and calls
 * bind, which returns the binding or throws naming qr_image when it is absent.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class DialogWechatBindQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView qrImage;

  private DialogWechatBindQrBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWechatBindQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any id is looked up, so a root that is not a LinearLayout fails
      // with ClassCastException before qr_image is checked; contentLayout and getRoot() are the
      // same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.qr_image;
      ImageView qrImage = rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

      return new DialogWechatBindQrBinding((LinearLayout) rootView, contentLayout, qrImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogWechatBindQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wechat_bind_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
