/*
 * Binds the progress layout's message text and ProgressBar to final fields on a ConstraintLayout
 * root. inflate creates the layout and passes it to bind, which also accepts a view inflated
 * elsewhere. bind looks up both children and throws, naming the first missing one, unless both
 * exist.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class LayoutViewProgressBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final TextView textView;

@NonNull
public final ProgressBar progressBar;

 private LayoutViewProgressBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull TextView textView , @NonNull ProgressBar progressBar ) {
    this.rootLayout = rootLayout ;
        this.textView = textView;
        this.progressBar = progressBar;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutViewProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: if R.id.message_text_2 exists but R.id.progress_view does not, the break leaves id
 // equal to R.id.progress_view and that id appears in the exception.
 missingId: {
 id = R.id.message_text_2;
 TextView textView = rootView.findViewById(id);
 if (textView == null) {
    break missingId;
 }

 id = R.id.progress_view;
 ProgressBar progressBar = rootView.findViewById(id);
  if (progressBar == null) {
    break missingId;
  }

 // Reached only when both views were found; the cast throws ClassCastException if the root is not
 // a ConstraintLayout.
 return new LayoutViewProgressBinding((ConstraintLayout) rootView, textView, progressBar);
 }
 // The numeric id becomes its package:type/entry resource name so the message reads as the missing
 // view's name.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

@NonNull
public static LayoutViewProgressBinding inflate(@NonNull LayoutInflater inflater ,
   @Nullable ViewGroup container , boolean attachToParent ) {
     // Passing the container provides layout params while attachToRoot false returns the inflated
     // root; it is attached below only when attachToParent is true, which then requires a non-null
     // container.
     View root = inflater.inflate(R.layout.layout_view_progress, container, false);
     if (attachToParent) {
       container.addView(root);
     }
     return bind(root);
  }

}
