/*
 * Binds the full-screen keyboard layout's two DrawableTextView buttons, its RecyclerView and its
 * EditText to final fields on a ConstraintLayout root. inflate creates the layout and delegates to
 * bind. bind checks the four children in declaration order and throws on the first one absent, so
 * any binding it returns holds every view.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

public final class LayoutKeyboardFullScreenBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final DrawableTextView firstButton;

@NonNull
public final DrawableTextView secondButton;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final EditText inputEdit;

 private LayoutKeyboardFullScreenBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull DrawableTextView firstButton , @NonNull DrawableTextView secondButton , @NonNull RecyclerView recyclerView , @NonNull EditText inputEdit ) {
    this.rootLayout = rootLayout ;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.recyclerView = recyclerView;
        this.inputEdit = inputEdit;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LayoutKeyboardFullScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: if R.id.first_button and R.id.second_button are found but R.id.recycler_view is not,
 // the break leaves id equal to R.id.recycler_view, and R.id.input_edit is never looked up.
 missingId: {
 id = R.id.first_button;
 DrawableTextView firstButton = rootView.findViewById(id);
 if (firstButton == null) {
    break missingId;
 }

 id = R.id.second_button;
 DrawableTextView secondButton = rootView.findViewById(id);
  if (secondButton == null) {
    break missingId;
  }

 id = R.id.recycler_view;
 RecyclerView recyclerView = rootView.findViewById(id);
  if (recyclerView == null) {
    break missingId;
  }

 id = R.id.input_edit;
 EditText inputEdit = rootView.findViewById(id);
  if (inputEdit == null) {
    break missingId;
  }

 // Reached only after all four lookups succeed; the root must be a ConstraintLayout or the cast
 // throws ClassCastException.
 return new LayoutKeyboardFullScreenBinding((ConstraintLayout) rootView, firstButton, secondButton,
         recyclerView, inputEdit);
 }
 // The numeric id is converted to its package:type/entry resource name, so the message says which
 // view the layout lacks.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

@NonNull
public static LayoutKeyboardFullScreenBinding inflate(@NonNull LayoutInflater inflater ,
   @Nullable ViewGroup container , boolean attachToParent ) {
     // Passing the container lets the inflater create matching layout params, while attachToRoot
     // false makes the call return the inflated root itself; it is added to the container only
     // when attachToParent is true, which then needs a non-null container.
     View root = inflater.inflate(R.layout.layout_keyboard_full_screen, container, false);
     if (attachToParent) {
       container.addView(root);
     }
     return bind(root);
  }

}
