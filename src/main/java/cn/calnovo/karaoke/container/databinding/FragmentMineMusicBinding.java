/*
 * Binds the fragment_mine_music layout: a ViewPager2, a RadioGroup with five RadioButtons, an
 * optional MagicIndicator and a nested title binding. inflate creates the tree with the parent's
 * layout params, attaches it if asked, and then delegates to bind. bind resolves each view by ID
 * in a fixed order and stops at the first required one that is absent. The title area is not a
 * plain view field: its root view is found here and handed to LayoutTitleWithNumBinding.bind. Only
 * magicIndicator may be null on a constructed instance.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMineMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioGroup menuGroup;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  /**
   * Null when the inflated layout has no magic_indicator view, so callers must check it before
   * use.
   */
  @Nullable
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LayoutTitleWithNumBinding titleLayout;

  private FragmentMineMusicBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioButton radioButton5,
      @Nullable MagicIndicator magicIndicator, @NonNull LayoutTitleWithNumBinding titleBinding) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.menuGroup = radioGroup;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.magicIndicator = magicIndicator;
    this.titleLayout = titleBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the returned view is the layout root, which bind later casts to
    // LinearLayout. addView then attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineMusicBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The pager is found under fl_container. The fields radioButton1 to radioButton5 follow
      // lookup order: rb_choose, rb_column, rb_history, rb_local and rb_star. The RadioGroup is
      // looked up between the second and third buttons.
      id = R.id.fl_container;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.rb_choose;
      RadioButton radioButton1 = rootView.findViewById(id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.rb_column;
      RadioButton radioButton2 = rootView.findViewById(id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_history;
      RadioButton radioButton3 = rootView.findViewById(id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.rb_local;
      RadioButton radioButton4 = rootView.findViewById(id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.rb_star;
      RadioButton radioButton5 = rootView.findViewById(id);
      if (radioButton5 == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);

      // The optional indicator lookup above never assigns id, so id still holds rb_star's ID until
      // this line. A missing title root is therefore reported under its own ID.
      id = R.id.title_binding;
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      // The nested binding is given only the title root view, so its child lookups start from that
      // view rather than from this fragment's root.
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentMineMusicBinding((LinearLayout) rootView, viewPager, radioButton1,
          radioButton2, radioGroup, radioButton3, radioButton4, radioButton5, magicIndicator,
          binding_titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
