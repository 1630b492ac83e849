/*
 * View binding for the view_music_inner_button_dissplay layout, holding its ConstraintLayout root
 * and four child views. inflate always inflates unattached, adds the root to the parent itself
 * when asked, then passes it to bind. bind looks up each child by id and builds the binding only
 * when all four are found.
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
import androidx.viewbinding.ViewBindings;

public final class ViewMusicInnerButtonDissplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ViewMusicInnerButtonDissplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView, @NonNull ImageView icon, @NonNull TextView label) {
    this.icon = icon;
    this.label = label;
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks imageView, textView, icon and label in that order. The first lookup that returns null
   * stops the search, and its resource name goes into a NullPointerException, so a layout missing
   * both icon and label reports only icon. The root is cast to ConstraintLayout, so any other root
   * type fails with a ClassCastException.
   */
  @NonNull
  public static ViewMusicInnerButtonDissplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewMusicInnerButtonDissplayBinding((ConstraintLayout) rootView, imageView,
          textView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflating with attach set to false makes inflate return the layout root rather than the
   * parent. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ViewMusicInnerButtonDissplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_music_inner_button_dissplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
