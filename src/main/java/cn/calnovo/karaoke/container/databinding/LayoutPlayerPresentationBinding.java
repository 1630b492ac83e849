/*
 * Creates the presentation layout and keeps its root and three child views as fields. The
 * constructor is private and there is no bind method, so inflate is the only way to obtain this
 * binding.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

/**
 * Binding for the second screen's layout: a ConstraintLayout root over the QR background picture,
 * a text line and a notice line.
 */
public final class LayoutPlayerPresentationBinding implements ViewBinding {
 @NonNull
 private ConstraintLayout rootLayout;

 @NonNull
 public final ImageView presentationQrBg;

 @NonNull
 public final TextView presentationText;

 @NonNull
 public final TextView presentationNotice;

 private LayoutPlayerPresentationBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView presentationQrBg,
     @NonNull TextView presentationText, @NonNull TextView presentationNotice) {
    this.rootLayout = rootLayout;
    this.presentationQrBg = presentationQrBg;
    this.presentationText = presentationText;
    this.presentationNotice = presentationNotice;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutPlayerPresentationBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false; the returned view
    // is the inflated root, attached below only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_player_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is cast to ConstraintLayout, throwing ClassCastException otherwise; each child
    // comes from findViewById, whose generic return type is inferred as the matching ImageView or
    // TextView constructor parameter.
    return new LayoutPlayerPresentationBinding((ConstraintLayout) root, root.findViewById(R.id.presentation_qr_bg),
        root.findViewById(R.id.presentation_text), root.findViewById(R.id.presentation_notice));
 }

}
