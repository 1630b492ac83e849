/*
 * Binds the keyboard layout's title, list, text view, handwriting view, input field and clear icon
 * to final fields on a ConstraintLayout root. Callers either call inflate, which creates the
 * layout and passes it to bind, or call bind on a view they already hold. bind looks the six
 * children up in a fixed order and builds the binding only when every one is found; otherwise it
 * throws, naming the first absent id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.keyboard.handwritten.HandWrittenView;

public final class LayoutKeyboardBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final TextView titleView;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final TextView textView;

@NonNull
public final HandWrittenView handWrittenView;

@NonNull
public final EditText inputEdit;

@NonNull
public final ImageView imageView;

 private LayoutKeyboardBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull TextView titleView , @NonNull RecyclerView recyclerView , @NonNull TextView textView , @NonNull HandWrittenView handWrittenView , @NonNull EditText inputEdit , @NonNull ImageView imageView ) {
    this.rootLayout = rootLayout ;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.handWrittenView = handWrittenView;
        this.inputEdit = inputEdit;
        this.imageView = imageView;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Each lookup stores its id before searching, so a break leaves id on the view that failed.
 // Example: a layout with R.id.title_view_2 but no R.id.recycler_view breaks on the second lookup,
 // and the later four views are never searched.
 missingId: {
 id = R.id.title_view_2;
 TextView titleView = rootView.findViewById(id);
 if (titleView == null) {
    break missingId;
 }

 id = R.id.recycler_view;
 RecyclerView recyclerView = rootView.findViewById(id);
  if (recyclerView == null) {
    break missingId;
  }

 id = R.id.text_view_3;
 TextView textView = rootView.findViewById(id);
  if (textView == null) {
    break missingId;
  }

 id = R.id.hand_written_view;
 HandWrittenView handWrittenView = rootView.findViewById(id);
  if (handWrittenView == null) {
    break missingId;
  }

 id = R.id.input_edit;
 EditText inputEdit = rootView.findViewById(id);
  if (inputEdit == null) {
    break missingId;
  }

 // The view under R.id.input_clear is what the public imageView field exposes.
 id = R.id.input_clear;
 ImageView imageView = rootView.findViewById(id);
  if (imageView == null) {
    break missingId;
  }

 // Reached only when all six lookups succeeded; the cast needs the root to be a ConstraintLayout
 // and throws ClassCastException otherwise.
 return new LayoutKeyboardBinding((ConstraintLayout) rootView, titleView, recyclerView, textView,
         handWrittenView, inputEdit, imageView);
 }
 // getResourceName turns the numeric id into its package:type/entry name, so the exception message
 // names the missing view in readable form.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

@NonNull
public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater ,
   @Nullable ViewGroup container , boolean attachToParent ) {
     // The container is passed so the inflater can build layout params suited to it, but
     // attachToRoot is false, so the call returns the inflated root rather than the container;
     // attaching happens separately below, and a true attachToParent needs a non-null container.
     View root = inflater.inflate(R.layout.layout_keyboard, container, false);
     if (attachToParent) {
       container.addView(root);
     }
     return bind(root);
  }

}
