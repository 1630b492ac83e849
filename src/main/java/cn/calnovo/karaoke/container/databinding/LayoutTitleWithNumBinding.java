package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a plain View. The divider field refers to that same root view.
 */
public final class LayoutTitleWithNumBinding implements ViewBinding {
 @NonNull
 private final View rootView;

@NonNull
public final ImageView iconView;

@Nullable
public final ImageView secondIconView;

@NonNull
public final TextView numberView;

@NonNull
public final TextView titleView;

@NonNull
public final View dividerView;

 private LayoutTitleWithNumBinding(@NonNull View rootView ,
      @NonNull ImageView iconView , @Nullable ImageView secondIconView , @NonNull TextView numberView , @NonNull TextView titleView , @NonNull View dividerView ) {
    this.rootView = rootView ;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.numberView = numberView;
        this.titleView = titleView;
        this.dividerView = dividerView;
 }

 @Override
 @NonNull
 public View getRoot() {
    return rootView;
 }

 /**
  * Three child views are required and one is optional. The first missing required view ends the
  * block.
  */
 @NonNull
 public static LayoutTitleWithNumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 missingId: {
 id = 2131296797;
 ImageView iconView = rootView.findViewById(id);
 if (iconView == null) {
    break missingId;
 }

 // The second icon is optional: it is not checked, so the field may be null and never ends the
 // block.
 id = 2131297169;
 ImageView secondIconView = rootView.findViewById(id);

 id = 2131297362;
 TextView numberView = rootView.findViewById(id);
  if (numberView == null) {
    break missingId;
  }

 id = 2131297422;
 TextView titleView = rootView.findViewById(id);
  if (titleView == null) {
    break missingId;
  }

 // The root view is passed twice, once as the root and once as the divider.
 return new LayoutTitleWithNumBinding(rootView, iconView, secondIconView, numberView, titleView, rootView);
 }
 // The optional icon's id is never reported, because id is reassigned before every break.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
