/*
 * Binds the dialog_permission layout, whose root is a single TextView, and exposes that same view
 * three times: as the root, as textView and as dialogContenterPrivacyTv. bind does no id lookups,
 * only a null check and a cast.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView dialogContenterPrivacyTv;

  private DialogPermissionBinding(@NonNull TextView rootView, @NonNull TextView textView, @NonNull TextView dialogContenterPrivacyTv) {
    this.dialogContenterPrivacyTv = dialogContenterPrivacyTv;
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what turns a null root into an exception
    // instead of a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView textView = (TextView) rootView;
    TextView dialogContenterPrivacyTv = (TextView) rootView;

    return new DialogPermissionBinding(textView, textView, dialogContenterPrivacyTv);
  }
}
