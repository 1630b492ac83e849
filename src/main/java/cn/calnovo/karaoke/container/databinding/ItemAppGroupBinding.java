/*
 * Binds item_app_group, a FrameLayout root that is also exposed as containerFrame, to thirteen
 * public references. bind finds two views with findViewById, casts the root, then finds four more
 * with findViewById and six with ViewBindings.findChildViewById. The first missing ID ends the
 * labeled block and is named in a NullPointerException. inflate builds the tree detached,
 * optionally adds it to the parent, and delegates to bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemAppGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final TextView countText;

  /**
   * The same object as the private rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View itemTag;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * A second ProgressBar, found under progress and distinct from progressBar, which comes from
   * progress_bar_2.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressStatus;

  /**
   * Parameters follow bind's lookup order rather than field order. Because several share a type,
   * including two ProgressBars, two FrameLayouts and three TextViews among the first group, a
   * swapped positional argument would compile and bind the wrong view.
   */
  private ItemAppGroupBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView iconImage, @NonNull final TextView countText,
      @NonNull final FrameLayout containerFrame, @NonNull final View dividerView,
      @NonNull final ProgressBar progressBar, @NonNull final FrameLayout badgeFrame,
      @NonNull final TextView titleText, @NonNull View itemTag, @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull FrameLayout progressLayout, @NonNull ProgressBar progress, @NonNull TextView progressStatus) {
    this.itemTag = itemTag;
    this.appIcon = appIcon;
    this.appName = appName;
    this.progressLayout = progressLayout;
    this.progress = progress;
    this.progressStatus = progressStatus;
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.countText = countText;
    this.containerFrame = containerFrame;
    this.dividerView = dividerView;
    this.progressBar = progressBar;
    this.badgeFrame = badgeFrame;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static ItemAppGroupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_app_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppGroupBinding bind(@NonNull final View rootView) {
    int id;
    // Each failed lookup breaks here with id still set, so the error path reports that exact view.
    missingId: {
      id = R.id.icon_image_3;
      final ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.count_text_2;
      final TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // The root view is also exposed as the container frame
      final FrameLayout containerFrame = (FrameLayout) rootView;

      // The root was already cast above, so a root that is not a FrameLayout fails with
      // ClassCastException before these lookups run.
      id = R.id.divider_view_2;
      final View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.progress_bar_2;
      final ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.badge_frame_2;
      final FrameLayout badgeFrame = rootView.findViewById(id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.title_text_4;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // These lookups use ViewBindings.findChildViewById, which searches only the root's
      // descendants. item_tag is kept as a plain View.
      id = R.id.item_tag;
      View itemTag = ViewBindings.findChildViewById(rootView, id);
      if (itemTag == null) {
        break missingId;
      }
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }
      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.progressStatus;
      TextView progressStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressStatus == null) {
        break missingId;
      }

      // containerFrame is passed twice, once as the root and once as the containerFrame field.
      return new ItemAppGroupBinding(containerFrame, iconImage, countText, containerFrame,
          dividerView, progressBar, badgeFrame, titleText, itemTag, appIcon, appName, progressLayout, progress, progressStatus);
    }
    // Converting id to its resource name gives a readable message for the first missing view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
