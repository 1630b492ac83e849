/*
 * Binds a FrameLayout-rooted list row with two ImageViews and two TextViews, and exposes the root
 * a second time as containerLayout. inflate builds the tree from dialog_selfapp_list_item and
 * passes it to bind. bind resolves four ids in order and throws with the resource name of the
 * first one it fails to find.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import androidx.viewbinding.ViewBindings;

public final class DialogSelfappListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  private DialogSelfappListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconView, @NonNull TextView titleView,
      @NonNull FrameLayout containerLayout, @NonNull ImageView appIcon, @NonNull TextView appName) {
    this.appIcon = appIcon;
    this.appName = appName;
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelfappListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // containerLayout is the root itself, so it and getRoot() return the same object; a root
      // that is not a FrameLayout fails here with ClassCastException rather than with the
      // missing-id error.
      FrameLayout containerLayout = (FrameLayout) rootView;

      // The two lookups above use findViewById, which can also match the root itself; app_icon and
      // app_name are instead searched for through the root's child views only.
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

      return new DialogSelfappListItemBinding((FrameLayout) rootView, iconView, titleView,
          containerLayout, appIcon, appName);
    }
    // Reached only by a break, when id names the view that was not found; getResourceName turns
    // that int into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogSelfappListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_selfapp_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
