/*
 * Binds the fragment_mine_myrecords layout: a FrameLayout root holding nineteen child references.
 * These are five TextViews, six LinearLayouts, three ImageViews, a multi-column view, a SeekBar, a
 * ConstraintLayout, a nested title binding and an empty-state layer. inflate creates the tree,
 * attaches it when requested, and calls bind. bind resolves every view by ID in a fixed order and
 * throws for the first one that is absent, so all nineteen fields are non-null on any constructed
 * instance. No view here is optional, and the title subtree's own lookups are delegated to
 * LayoutTitleWithNumBinding.bind.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMineMyrecordsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FocusStateMultiColumnView d;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final ImageView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final SeekBar k;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final ConstraintLayout o;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView q;

  @NonNull
  public final ImageView r;

  @NonNull
  public final LayoutTitleWithNumBinding s;

  @NonNull
  public final EmptyFillLayer t;

  /**
   * Parameters are assigned by position, and several fields carry short names unrelated to their
   * IDs. The mapping is: multi_column_view to d, image_view1 to g, text_view2_3 to h,
   * progress_seek_bar to k, constraint_layout_2 to o, image_view2_2 to q, image_view3 to r,
   * title_binding to s, and empty_layer to t. In addition, song_name_view maps to textView3,
   * time_text to textView4 and layout1_2 to layout1.
   */
  private FragmentMineMyrecordsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textView1, @NonNull LinearLayout layout,
      @NonNull FocusStateMultiColumnView multiColumnView, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull ImageView imageView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull SeekBar seekBar,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull LinearLayout layout5,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView5,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull LayoutTitleWithNumBinding titleBinding, @NonNull EmptyFillLayer emptyFillLayer) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.layout = layout;
    this.d = multiColumnView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.g = imageView1;
    this.h = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.k = seekBar;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.o = constraintLayout;
    this.textView5 = textView5;
    this.q = imageView2;
    this.r = imageView3;
    this.s = titleBinding;
    this.t = emptyFillLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineMyrecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root itself, which bind casts to
    // FrameLayout. The parent is used only for layout params, and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine_myrecords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineMyrecordsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // There are nineteen lookups, checked in order. A layout missing both layout3 and empty_layer
    // reports only layout3, because the first failed check breaks out before the later IDs are
    // tried.
    missingId: {
      id = R.id.text_view1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.multi_column_view;
      FocusStateMultiColumnView multiColumnView = rootView.findViewById(id);
      if (multiColumnView == null) {
        break missingId;
      }

      id = R.id.layout1_2;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.image_view1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.text_view2_3;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.song_name_view;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.progress_seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.constraint_layout_2;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.text_view5_2;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.image_view2_2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.title_binding;
      View titleBinding = rootView.findViewById(id);
      if (titleBinding == null) {
        break missingId;
      }
      // The nested title binding is built before empty_layer is checked. If empty_layer is
      // missing, that nested instance is simply dropped when the exception is thrown.
      LayoutTitleWithNumBinding binding_titleBinding = LayoutTitleWithNumBinding.bind(titleBinding);

      id = R.id.empty_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      // Every required view has been found by this point. The only remaining failure is a root
      // that is not a FrameLayout, which throws ClassCastException.
      return new FragmentMineMyrecordsBinding((FrameLayout) rootView, textView1, layout,
          multiColumnView, layout1, layout2, imageView1, textView2, textView3, textView4, seekBar,
          layout3, layout4, layout5, constraintLayout, textView5, imageView2, imageView3,
          binding_titleBinding, emptyFillLayer);
    }
    // The stored ID is turned into its package-qualified resource name, so the message identifies
    // the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
