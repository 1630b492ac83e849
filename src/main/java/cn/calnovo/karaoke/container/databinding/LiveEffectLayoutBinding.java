/*
 * Binds the live effect layout's radio buttons, radio group, text views, buttons and four
 * AudioDeviceSpinner views to final fields on a ConstraintLayout root. inflate creates the layout
 * and passes it to bind; bind also wraps a view inflated elsewhere. bind checks fourteen required
 * children in a fixed order, using findViewById for the first ten and
 * ViewBindings.findChildViewById for the last four, and throws on the first one absent. A returned
 * binding therefore always carries all fourteen views.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.record.earback.AudioDeviceSpinner;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class LiveEffectLayoutBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final RadioButton firstRadioButton;

@NonNull
public final RadioGroup radioGroup;

@NonNull
public final TextView firstTextView;

@NonNull
public final Button actionButton;

@NonNull
public final TextView secondTextView;

/**
 * firstSpinner, secondSpinner, recordingDevicesSpinner and playbackDevicesSpinner all use the
 * AudioDeviceSpinner view type; each is bound from its own id.
 */
@NonNull
public final AudioDeviceSpinner firstSpinner;

@NonNull
public final TextView thirdTextView;

@NonNull
public final AudioDeviceSpinner secondSpinner;

@NonNull
public final RadioButton secondRadioButton;

@NonNull
public final TextView fourthTextView;

 @NonNull
 public final TextView statusViewText;

 @NonNull
 public final Button buttonToggleEffect;

 @NonNull
 public final AudioDeviceSpinner recordingDevicesSpinner;

 @NonNull
 public final AudioDeviceSpinner playbackDevicesSpinner;

 /**
  * The assignment order differs from the parameter order, which is harmless because each final
  * field is assigned exactly once from its matching parameter.
  */
 private LiveEffectLayoutBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull RadioButton firstRadioButton , @NonNull RadioGroup radioGroup , @NonNull TextView firstTextView , @NonNull Button actionButton , @NonNull TextView secondTextView , @NonNull AudioDeviceSpinner firstSpinner , @NonNull TextView thirdTextView , @NonNull AudioDeviceSpinner secondSpinner , @NonNull RadioButton secondRadioButton , @NonNull TextView fourthTextView , @NonNull TextView statusViewText, @NonNull Button buttonToggleEffect, @NonNull AudioDeviceSpinner recordingDevicesSpinner, @NonNull AudioDeviceSpinner playbackDevicesSpinner) {
    this.statusViewText = statusViewText;
    this.buttonToggleEffect = buttonToggleEffect;
    this.recordingDevicesSpinner = recordingDevicesSpinner;
    this.playbackDevicesSpinner = playbackDevicesSpinner;
    this.rootLayout = rootLayout ;
        this.firstRadioButton = firstRadioButton;
        this.radioGroup = radioGroup;
        this.firstTextView = firstTextView;
        this.actionButton = actionButton;
        this.secondTextView = secondTextView;
        this.firstSpinner = firstSpinner;
        this.thirdTextView = thirdTextView;
        this.secondSpinner = secondSpinner;
        this.secondRadioButton = secondRadioButton;
        this.fourthTextView = fourthTextView;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static LiveEffectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: a layout missing only R.id.second_spinner passes the first seven lookups and breaks
 // with id set to R.id.second_spinner, so the remaining six views are never searched.
 missingId: {
 id = R.id.first_radio_button;
 RadioButton firstRadioButton = rootView.findViewById(id);
 if (firstRadioButton == null) {
    break missingId;
 }

 id = R.id.radio_group;
 RadioGroup radioGroup = rootView.findViewById(id);
  if (radioGroup == null) {
    break missingId;
  }

 id = R.id.first_text_view;
 TextView firstTextView = rootView.findViewById(id);
  if (firstTextView == null) {
    break missingId;
  }

 id = R.id.action_button;
 Button actionButton = rootView.findViewById(id);
  if (actionButton == null) {
    break missingId;
  }

 id = R.id.second_text_view;
 TextView secondTextView = rootView.findViewById(id);
  if (secondTextView == null) {
    break missingId;
  }

 id = R.id.first_spinner;
 AudioDeviceSpinner firstSpinner = rootView.findViewById(id);
  if (firstSpinner == null) {
    break missingId;
  }

 id = R.id.third_text_view;
 TextView thirdTextView = rootView.findViewById(id);
  if (thirdTextView == null) {
    break missingId;
  }

 id = R.id.second_spinner;
 AudioDeviceSpinner secondSpinner = rootView.findViewById(id);
  if (secondSpinner == null) {
    break missingId;
  }

 id = R.id.second_radio_button;
 RadioButton secondRadioButton = rootView.findViewById(id);
  if (secondRadioButton == null) {
    break missingId;
  }

 id = R.id.fourth_text_view;
 TextView fourthTextView = rootView.findViewById(id);
  if (fourthTextView == null) {
    break missingId;
  }

 // From here ViewBindings.findChildViewById is used; it searches the root's children and their
 // descendants but not the root itself, unlike findViewById, which also matches the root.
 id = R.id.status_view_text;
 TextView statusViewText = ViewBindings.findChildViewById(rootView, id);
 if (statusViewText == null) {
   break missingId;
 }
 id = R.id.button_toggle_effect;
 Button buttonToggleEffect = ViewBindings.findChildViewById(rootView, id);
 if (buttonToggleEffect == null) {
   break missingId;
 }
 id = R.id.recording_devices_spinner;
 AudioDeviceSpinner recordingDevicesSpinner = ViewBindings.findChildViewById(rootView, id);
 if (recordingDevicesSpinner == null) {
   break missingId;
 }
 id = R.id.playback_devices_spinner;
 AudioDeviceSpinner playbackDevicesSpinner = ViewBindings.findChildViewById(rootView, id);
 if (playbackDevicesSpinner == null) {
   break missingId;
 }

 // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if the
 // root is not a ConstraintLayout.
 return new LiveEffectLayoutBinding((ConstraintLayout) rootView, firstRadioButton, radioGroup, firstTextView,
         actionButton, secondTextView, firstSpinner, thirdTextView, secondSpinner, secondRadioButton,
         fourthTextView, statusViewText, buttonToggleEffect, recordingDevicesSpinner, playbackDevicesSpinner);
 }
 // getResourceName turns the failing id into its package:type/entry name so the exception says
 // which view the layout lacks.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

@NonNull
public static LiveEffectLayoutBinding inflate(@NonNull LayoutInflater inflater ,
   @Nullable ViewGroup container , boolean attachToParent ) {
     // The container supplies layout params, while attachToRoot false makes inflate return the
     // inflated root; attaching happens below only when attachToParent is true, and then the
     // container must not be null.
     View root = inflater.inflate(R.layout.live_effect_layout, container, false);
     if (attachToParent) {
       container.addView(root);
     }
     return bind(root);
  }

}
