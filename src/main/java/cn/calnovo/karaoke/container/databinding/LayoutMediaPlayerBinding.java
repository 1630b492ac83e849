/*
 * Binds the media player layout's title text, control LinearLayout, image and VideoView to final
 * fields on a ConstraintLayout root. inflate builds the layout and hands it to bind; bind can also
 * wrap a view inflated elsewhere. bind searches the four children in a fixed order and throws on
 * the first missing one, so a returned binding never carries a missing required view.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class LayoutMediaPlayerBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final TextView titleView;

@NonNull
public final LinearLayout controlLayout;

@NonNull
public final ImageView imageView;

@NonNull
public final VideoView videoView;

 private LayoutMediaPlayerBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull TextView titleView , @NonNull LinearLayout controlLayout , @NonNull ImageView imageView , @NonNull VideoView videoView ) {
    this.rootLayout = rootLayout ;
        this.titleView = titleView;
        this.controlLayout = controlLayout;
        this.imageView = imageView;
        this.videoView = videoView;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutMediaPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: a layout holding R.id.title_view_7 and R.id.control_layout_2 but not R.id.image_view_3
 // breaks with id set to R.id.image_view_3, and R.id.player_view is not searched.
 missingId: {
 id = R.id.title_view_7;
 TextView titleView = rootView.findViewById(id);
 if (titleView == null) {
    break missingId;
 }

 id = R.id.control_layout_2;
 LinearLayout controlLayout = rootView.findViewById(id);
  if (controlLayout == null) {
    break missingId;
  }

 id = R.id.image_view_3;
 ImageView imageView = rootView.findViewById(id);
  if (imageView == null) {
    break missingId;
  }

 // The VideoView exposed as videoView is the one under R.id.player_view.
 id = R.id.player_view;
 VideoView videoView = rootView.findViewById(id);
  if (videoView == null) {
    break missingId;
  }

 // Reached only when every lookup succeeded; the cast throws ClassCastException if the root is not
 // a ConstraintLayout.
 return new LayoutMediaPlayerBinding((ConstraintLayout) rootView, titleView, controlLayout, imageView,
         videoView);
 }
 // getResourceName gives the id's package:type/entry name, so the message names the absent view
 // rather than a bare number.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

@NonNull
public static LayoutMediaPlayerBinding inflate(@NonNull LayoutInflater inflater ,
   @Nullable ViewGroup container , boolean attachToParent ) {
     // attachToRoot false keeps the returned view as the inflated root while still letting the
     // container supply layout params; attaching is done below only on request, and then the
     // container must not be null.
     View root = inflater.inflate(R.layout.layout_media_player, container, false);
     if (attachToParent) {
       container.addView(root);
     }
     return bind(root);
  }

}
