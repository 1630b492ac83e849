/*
 * Gives typed access to the dialog_ear_back_ctrl layout: four SeekBars, several ImageViews, labels
 * and section LinearLayouts under a ConstraintLayout root. inflate builds the tree unattached,
 * adds it to the parent only when asked, then calls bind. bind runs twenty-two id lookups in a
 * fixed order and stops at the first failure, throwing NullPointerException with that id's name.
 * Otherwise it passes every view to the private constructor. All fields are final and non-null
 * afterwards, so callers can attach listeners without null checks.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class DialogEarBackCtrlBinding implements ViewBinding {
  /**
   * Root ConstraintLayout, obtained by casting the view given to bind rather than by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adjustName;

  @NonNull
  public final ImageView adjustSwitchUp;

  @NonNull
  public final TextView adjustTitle;

  @NonNull
  public final ImageView adjustUpDown;

  @NonNull
  public final LinearLayout audioEfectLayout;

  @NonNull
  public final TextView audioEfectName;

  @NonNull
  public final TextView delayAdjustName;

  /**
   * Found by delay_audio_efect. The cast to SeekBar happens at the assignment in bind, so a widget
   * of another class under that id throws ClassCastException there.
   */
  @NonNull
  public final SeekBar delayAudioEfect;

  @NonNull
  public final ImageView handClapSwitchUp;

  @NonNull
  public final LinearLayout playBackMusicLayout;

  @NonNull
  public final TextView playBackMusicName;

  @NonNull
  public final TextView revertAdjustName;

  /**
   * Second SeekBar, found by reverse_audio_efect and checked the same way as delayAudioEfect.
   */
  @NonNull
  public final SeekBar reverseAudioEfect;

  @NonNull
  public final ImageView soundRecordSwitch;

  @NonNull
  public final LinearLayout standardLayout;

  @NonNull
  public final TextView standardTextView;

  /**
   * iconOne through recordVocLayout are found with ViewBindings.findChildViewById, which leaves
   * the root out of the search.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final SeekBar seekBarOne;

  @NonNull
  public final SeekBar seekBarTwo;

  @NonNull
  public final LinearLayout originVocLayout;

  @NonNull
  public final LinearLayout mixVocLayout;

  @NonNull
  public final LinearLayout recordVocLayout;

  /**
   * bind's constructor call must follow this parameter order. The assignments below run in a
   * different order, which has no effect because they only store references.
   */
  private DialogEarBackCtrlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adjustName,
      @NonNull ImageView adjustSwitchUp, @NonNull TextView adjustTitle,
      @NonNull ImageView adjustUpDown, @NonNull LinearLayout audioEfectLayout,
      @NonNull TextView audioEfectName, @NonNull TextView delayAdjustName,
      @NonNull SeekBar delayAudioEfect, @NonNull ImageView handClapSwitchUp,
      @NonNull LinearLayout playBackMusicLayout, @NonNull TextView playBackMusicName,
      @NonNull TextView revertAdjustName, @NonNull SeekBar reverseAudioEfect,
      @NonNull ImageView soundRecordSwitch, @NonNull LinearLayout standardLayout,
      @NonNull TextView standardTextView, @NonNull ImageView iconOne, @NonNull SeekBar seekBarOne, @NonNull SeekBar seekBarTwo, @NonNull LinearLayout originVocLayout, @NonNull LinearLayout mixVocLayout, @NonNull LinearLayout recordVocLayout) {
    this.iconOne = iconOne;
    this.seekBarOne = seekBarOne;
    this.seekBarTwo = seekBarTwo;
    this.originVocLayout = originVocLayout;
    this.mixVocLayout = mixVocLayout;
    this.recordVocLayout = recordVocLayout;
    this.rootView = rootView;
    this.adjustName = adjustName;
    this.adjustSwitchUp = adjustSwitchUp;
    this.adjustTitle = adjustTitle;
    this.adjustUpDown = adjustUpDown;
    this.audioEfectLayout = audioEfectLayout;
    this.audioEfectName = audioEfectName;
    this.delayAdjustName = delayAdjustName;
    this.delayAudioEfect = delayAudioEfect;
    this.handClapSwitchUp = handClapSwitchUp;
    this.playBackMusicLayout = playBackMusicLayout;
    this.playBackMusicName = playBackMusicName;
    this.revertAdjustName = revertAdjustName;
    this.reverseAudioEfect = reverseAudioEfect;
    this.soundRecordSwitch = soundRecordSwitch;
    this.standardLayout = standardLayout;
    this.standardTextView = standardTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEarBackCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater derive layout params from it
    // without adding the view. addView then attaches only on request, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_ear_back_ctrl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEarBackCtrlBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // First lookup. Lookups run top to bottom, so a layout missing several ids reports only the
      // earliest, for example adjust_name before reverse_audio_efect.
      id = R.id.adjust_name;
      TextView adjustName = rootView.findViewById(id);
      if (adjustName == null) {
        break missingId;
      }

      id = R.id.adjust_switch_up;
      ImageView adjustSwitchUp = rootView.findViewById(id);
      if (adjustSwitchUp == null) {
        break missingId;
      }

      id = R.id.adjust_title;
      TextView adjustTitle = rootView.findViewById(id);
      if (adjustTitle == null) {
        break missingId;
      }

      id = R.id.adjust_up_down;
      ImageView adjustUpDown = rootView.findViewById(id);
      if (adjustUpDown == null) {
        break missingId;
      }

      id = R.id.audio_efect_layout;
      LinearLayout audioEfectLayout = rootView.findViewById(id);
      if (audioEfectLayout == null) {
        break missingId;
      }

      id = R.id.audio_efect_name;
      TextView audioEfectName = rootView.findViewById(id);
      if (audioEfectName == null) {
        break missingId;
      }

      id = R.id.delay_adjust_name;
      TextView delayAdjustName = rootView.findViewById(id);
      if (delayAdjustName == null) {
        break missingId;
      }

      // Type mismatches surface here as ClassCastException, not as the missing-id error, because
      // findViewById returns a non-null view that the assignment then casts.
      id = R.id.delay_audio_efect;
      SeekBar delayAudioEfect = rootView.findViewById(id);
      if (delayAudioEfect == null) {
        break missingId;
      }

      id = R.id.hand_clap_switch_up;
      ImageView handClapSwitchUp = rootView.findViewById(id);
      if (handClapSwitchUp == null) {
        break missingId;
      }

      id = R.id.play_back_music_layout;
      LinearLayout playBackMusicLayout = rootView.findViewById(id);
      if (playBackMusicLayout == null) {
        break missingId;
      }

      id = R.id.play_back_music_name;
      TextView playBackMusicName = rootView.findViewById(id);
      if (playBackMusicName == null) {
        break missingId;
      }

      id = R.id.revert_adjust_name;
      TextView revertAdjustName = rootView.findViewById(id);
      if (revertAdjustName == null) {
        break missingId;
      }

      id = R.id.reverse_audio_efect;
      SeekBar reverseAudioEfect = rootView.findViewById(id);
      if (reverseAudioEfect == null) {
        break missingId;
      }

      id = R.id.sound_record_switch;
      ImageView soundRecordSwitch = rootView.findViewById(id);
      if (soundRecordSwitch == null) {
        break missingId;
      }

      id = R.id.standard_layout;
      LinearLayout standardLayout = rootView.findViewById(id);
      if (standardLayout == null) {
        break missingId;
      }

      id = R.id.standard_text_view;
      TextView standardTextView = rootView.findViewById(id);
      if (standardTextView == null) {
        break missingId;
      }

      // The switch to ViewBindings.findChildViewById means a view with this id sitting on the root
      // itself would not be found. findChildViewById also returns null when the root is not a
      // ViewGroup.
      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }
      id = R.id.seek_bar_one;
      SeekBar seekBarOne = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOne == null) {
        break missingId;
      }
      id = R.id.seek_bar_two;
      SeekBar seekBarTwo = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTwo == null) {
        break missingId;
      }
      id = R.id.origin_voc_layout;
      LinearLayout originVocLayout = ViewBindings.findChildViewById(rootView, id);
      if (originVocLayout == null) {
        break missingId;
      }
      id = R.id.mix_voc_layout;
      LinearLayout mixVocLayout = ViewBindings.findChildViewById(rootView, id);
      if (mixVocLayout == null) {
        break missingId;
      }
      id = R.id.record_voc_layout;
      LinearLayout recordVocLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordVocLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass, so a wrong root type
      // surfaces as ClassCastException rather than a missing-id error.
      return new DialogEarBackCtrlBinding((ConstraintLayout) rootView, adjustName, adjustSwitchUp,
          adjustTitle, adjustUpDown, audioEfectLayout, audioEfectName, delayAdjustName,
          delayAudioEfect, handClapSwitchUp, playBackMusicLayout, playBackMusicName,
          revertAdjustName, reverseAudioEfect, soundRecordSwitch, standardLayout,
          standardTextView, iconOne, seekBarOne, seekBarTwo, originVocLayout, mixVocLayout, recordVocLayout);
    }
    // getResourceName converts the saved id into its full resource name for the message, for
    // example one ending in "id/seek_bar_two" when that SeekBar is the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
