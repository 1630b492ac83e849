/*
 * Binds one fragment_free_get_vip view tree. bind finds fourteen required views and one optional
 * Space by id under the given root, and inflate creates the tree before calling bind. The binding
 * is built only when every required view is present. The first absent one ends the lookups and is
 * reported by resource name in a NullPointerException. The root is stored as a plain View without
 * a cast, so any root view type is accepted.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentFreeGetVipBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Button button2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final Button button3;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final ImageView imageView3;

  /**
   * Null when the tree has no view under R.id.space. bind never treats that as an error, so
   * callers must check this field before use.
   */
  @Nullable
  public final Space space;

  /**
   * Holds the EmptyFillLayer found under R.id.empty_fill_layer, which arrives through the
   * constructor parameter named emptyFillLayer.
   */
  @NonNull
  public final EmptyFillLayer uniformFilllayer;

  /**
   * Parameter order mirrors the lookup order in bind. Several neighbours share a type, such as the
   * three Buttons and four TextViews, so a swapped argument would still compile.
   */
  private FragmentFreeGetVipBinding(@NonNull View rootView, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull Button button1, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull Button button2, @NonNull LinearLayout layout1,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull LinearLayout layout2,
      @NonNull Button button3, @NonNull ProgressView progressView, @NonNull ImageView imageView3,
      @Nullable Space space, @NonNull EmptyFillLayer emptyFillLayer) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.button1 = button1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.button2 = button2;
    this.layout1 = layout1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.layout2 = layout2;
    this.button3 = button3;
    this.progressView = progressView;
    this.imageView3 = imageView3;
    this.space = space;
    this.uniformFilllayer = emptyFillLayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeGetVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens explicitly
    // afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_free_get_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeGetVipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. If both image_view_1 and button1 were
    // absent, the exception would name only image_view_1, because id is set before each lookup and
    // the break happens immediately.
    missingId: {
      id = R.id.image_view_1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.text_view_3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      // The optional lookup does not assign id, which still names image_view_3 at this point. A
      // null Space never breaks out, and the next step overwrites id, so the message can never
      // name the Space.
      Space space = rootView.findViewById(R.id.space);

      id = R.id.empty_fill_layer;
      EmptyFillLayer emptyFillLayer = rootView.findViewById(id);
      if (emptyFillLayer == null) {
        break missingId;
      }

      // No cast is applied to rootView here, unlike the ConstraintLayout and FrameLayout bindings,
      // because the root field is typed as View.
      return new FragmentFreeGetVipBinding(rootView, imageView1, imageView2, button1, textView1,
          textView2, button2, layout1, textView3, textView4, layout2, button3, progressView,
          imageView3, space, emptyFillLayer);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName
    // converts it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
