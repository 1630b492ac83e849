/*
 * Binds the fragment_user layout to typed view fields. inflate builds the view tree without
 * attaching it, optionally adds it to the parent, and passes the root to bind. bind looks up
 * seventeen child views by ID in a fixed order and stops at the first one it cannot find, throwing
 * an exception that names that ID's resource. When all seventeen are found, it passes them to the
 * private constructor together with the root cast to FrameLayout. The resulting object holds only
 * final references, so it reflects the views that were found at bind time.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * The inflated layout root itself. Unlike the child views, which are public, it is private and
   * is reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final FrameLayout frameAction;

  @NonNull
  public final FrameLayout frameAvatar;

  @NonNull
  public final FrameLayout frameBody;

  @NonNull
  public final FrameLayout frameCover;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout linearInfo;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout relativeBanner;

  @NonNull
  public final RelativeLayout relativeFooter;

  @NonNull
  public final RelativeLayout relativeMain;

  /**
   * Declared as a plain View because nothing here needs a narrower type. bind looks it up under
   * divider_2.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order, not the field declaration order. The call in bind is
   * positional and many parameters share a type, so swapping two FrameLayout or TextView arguments
   * would still compile but would bind the wrong view to a field.
   */
  private FragmentUserBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout frameAction, @NonNull final FrameLayout frameAvatar,
      @NonNull final LinearLayout linearInfo, @NonNull final FrameLayout frameBody,
      @NonNull final RelativeLayout relativeBanner, @NonNull final RelativeLayout relativeFooter,
      @NonNull final FrameLayout frameCover, @NonNull final View divider,
      @NonNull final TextView actionText, @NonNull final TextView countText,
      @NonNull final ImageView arrowImage, @NonNull final TextView levelText,
      @NonNull final ImageView iconImage, @NonNull final TextView nameText,
      @NonNull final RelativeLayout relativeMain, @NonNull final FrameLayout frameTop,
      @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.frameAction = frameAction;
    this.frameAvatar = frameAvatar;
    this.linearInfo = linearInfo;
    this.frameBody = frameBody;
    this.relativeBanner = relativeBanner;
    this.relativeFooter = relativeFooter;
    this.frameCover = frameCover;
    this.divider = divider;
    this.actionText = actionText;
    this.countText = countText;
    this.arrowImage = arrowImage;
    this.levelText = levelText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.relativeMain = relativeMain;
    this.frameTop = frameTop;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false to LayoutInflater.inflate makes it return the layout root rather than the
   * parent, which bind needs so it can cast it to FrameLayout. Attaching is done separately by
   * addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every listed ID resolves under rootView. Otherwise it throws a
   * NullPointerException whose message ends with the resource name of the first missing ID.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull final View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing. For example, if frame_body is absent, id equals R.id.frame_body when control leaves
    // the block.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below. Only a
    // run in which all lookups succeed reaches the return statement.
    missingId: {
      id = R.id.frame_action;
      final FrameLayout frameAction = rootView.findViewById(id);
      if (frameAction == null) {
        break missingId;
      }

      id = R.id.frame_avatar;
      final FrameLayout frameAvatar = rootView.findViewById(id);
      if (frameAvatar == null) {
        break missingId;
      }

      id = R.id.linear_info;
      final LinearLayout linearInfo = rootView.findViewById(id);
      if (linearInfo == null) {
        break missingId;
      }

      id = R.id.frame_body;
      final FrameLayout frameBody = rootView.findViewById(id);
      if (frameBody == null) {
        break missingId;
      }

      id = R.id.relative_banner;
      final RelativeLayout relativeBanner = rootView.findViewById(id);
      if (relativeBanner == null) {
        break missingId;
      }

      id = R.id.relative_footer;
      final RelativeLayout relativeFooter = rootView.findViewById(id);
      if (relativeFooter == null) {
        break missingId;
      }

      id = R.id.frame_cover;
      final FrameLayout frameCover = rootView.findViewById(id);
      if (frameCover == null) {
        break missingId;
      }

      id = R.id.divider_2;
      final View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.action_text;
      final TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.count_text_4;
      final TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.arrow_image_3;
      final ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.level_text_2;
      final TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.icon_image_4;
      final ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      final TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.relative_main;
      final RelativeLayout relativeMain = rootView.findViewById(id);
      if (relativeMain == null) {
        break missingId;
      }

      id = R.id.frame_top;
      final FrameLayout frameTop = rootView.findViewById(id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.title_text_6;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when every child
      // ID was found.
      return new FragmentUserBinding((FrameLayout) rootView, frameAction, frameAvatar, linearInfo,
          frameBody, relativeBanner, relativeFooter, frameCover, divider, actionText, countText,
          arrowImage, levelText, iconImage, nameText, relativeMain, frameTop, titleText);
    }
    // Reached only through a break. Converting the integer ID to its resource name makes the
    // message readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
