/*
 * Binds the voice layout, whose root is its only exposed view: flVoice and getRoot return the same
 * FrameLayout. bind does no id lookup, so it cannot fail because a view is missing. It throws only
 * for a null root or for a root that is not a FrameLayout.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class ActivityVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flVoice;

  private ActivityVoiceBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flVoice) {
    this.rootView = rootView;
    this.flVoice = flVoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceBinding bind(@NonNull View rootView) {
    // This explicit check, despite the @NonNull annotation, raises a NullPointerException with the
    // message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout flVoice = (FrameLayout) rootView;

    return new ActivityVoiceBinding((FrameLayout) rootView, flVoice);
  }
}
