/*
 * Binds the views of the fragment_actor_meun layout to typed fields so callers can reach them
 * without doing their own lookups. inflate builds the view tree unattached, adds it to the parent
 * if asked, and passes it to bind. bind looks up each required view in a fixed order, and it
 * either builds the binding or throws an exception that names the first id it could not find. The
 * title area is bound through LayoutTitleWithNumBinding.bind, so the views inside it are checked
 * during this same call. Once built, every field is final and points into the single view tree
 * that was given to bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

import com.google.android.material.tabs.TabLayout;

public final class FragmentActorMeunBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final ProgressView progressView;

  /**
   * This holds the same object as rootView, so contentView and getRoot() return one and the same
   * view.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final TabLayout tabs;

  /**
   * This is a nested binding over the view with id layout_title, not a plain view; its own fields
   * reach into that sub-tree.
   */
  @NonNull
  public final LayoutTitleWithNumBinding title;

  private FragmentActorMeunBinding(@NonNull View rootView,
      @NonNull EmptyFillLayer fragmentActorMeunEmptyLayer, @NonNull ViewPager2 fragmentActorMeunPager,
      @NonNull KeyboardView fragmentActorMeunTagsKeyboard,
      @NonNull ProgressView fragmentActorMeunTagsProgress,
      @NonNull View fragmentActorMeunTagsTitle, @NonNull TabLayout fragmentActorMeunTagsTypeTabs,
      @NonNull LayoutTitleWithNumBinding layoutTagsTitleFocus) {
    this.rootView = rootView;
    this.emptyFill = fragmentActorMeunEmptyLayer;
    this.pager = fragmentActorMeunPager;
    this.keyboard = fragmentActorMeunTagsKeyboard;
    this.progressView = fragmentActorMeunTagsProgress;
    this.contentView = fragmentActorMeunTagsTitle;
    this.tabs = fragmentActorMeunTagsTypeTabs;
    this.title = layoutTagsTitleFocus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActorMeunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the layout's own root instead of the
    // parent, and bind needs that root; the parent is still used to create layout parameters.
    View root = inflater.inflate(R.layout.fragment_actor_meun, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActorMeunBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried. For
    // example, if empty_layer is found but fragment_actor_meun_pager is not, the message names the
    // pager, and the keyboard, progress, tabs and title ids are never searched.
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer fragmentActorMeunEmptyLayer = rootView.findViewById(id);
      if (fragmentActorMeunEmptyLayer == null) {
        break missingId;
      }

      id = R.id.fragment_actor_meun_pager;
      ViewPager2 fragmentActorMeunPager = rootView.findViewById(id);
      if (fragmentActorMeunPager == null) {
        break missingId;
      }

      id = R.id.fragment_actor_meun_tags_keyboard;
      KeyboardView fragmentActorMeunTagsKeyboard = rootView.findViewById(id);
      if (fragmentActorMeunTagsKeyboard == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView fragmentActorMeunTagsProgress = rootView.findViewById(id);
      if (fragmentActorMeunTagsProgress == null) {
        break missingId;
      }

      // The title view is the root view itself.
      View fragmentActorMeunTagsTitle = rootView;

      id = R.id.fragment_actor_meun_tags_type_tabs;
      TabLayout fragmentActorMeunTagsTypeTabs = rootView.findViewById(id);
      if (fragmentActorMeunTagsTypeTabs == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTagsTitleFocus = rootView.findViewById(id);
      if (layoutTagsTitleFocus == null) {
        break missingId;
      }
      // The nested bind can throw by itself if a required view inside layout_title is absent, so
      // its message may name an id other than the ones listed here.
      LayoutTitleWithNumBinding binding_layoutTagsTitleFocus = LayoutTitleWithNumBinding.bind(layoutTagsTitleFocus);

      return new FragmentActorMeunBinding(rootView, fragmentActorMeunEmptyLayer, fragmentActorMeunPager, fragmentActorMeunTagsKeyboard, fragmentActorMeunTagsProgress, fragmentActorMeunTagsTitle, fragmentActorMeunTagsTypeTabs, binding_layoutTagsTitleFocus);
    }
    // This turns the numeric id into its resource name in the form package:type/entry, for use in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
