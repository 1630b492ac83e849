/*
 * Binds one fragment_goods_details view tree with a FrameLayout root. It exposes thirteen views
 * found directly, plus a nested LayoutTitleWithNumBinding for the title_with_num view. inflate
 * creates the tree and passes it to bind. bind searches by id in field order, breaks out at the
 * first absent view and throws a NullPointerException naming it. The nested binding and the outer
 * binding are created only after every lookup has succeeded.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentGoodsDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  /**
   * Unlike the other fields, this one holds a binding rather than a view. It is built by passing
   * the view found under R.id.title_with_num to LayoutTitleWithNumBinding.bind.
   */
  @NonNull
  public final LayoutTitleWithNumBinding titleWithNum;

  /**
   * Arguments are assigned one-to-one to fields. Eight parameters are TextView or ImageView in
   * runs, so keeping the call in bind in the same order as these parameters is what ties each id
   * to its field.
   */
  private FragmentGoodsDetailsBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull FrameLayout frameLayout, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull ProgressView progressView, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull LayoutTitleWithNumBinding titleWithNum) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.constraintLayout = constraintLayout;
    this.recyclerView = recyclerView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.frameLayout = frameLayout;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.progressView = progressView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.titleWithNum = titleWithNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The explicit addView below does the attaching, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_goods_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every step records its id before searching. A break therefore leaves id equal to the missing
    // view. For example, if recycler lookup fails, id is R.id.recyclerView, and the later text,
    // progress, image and title lookups never run.
    missingId: {
      id = R.id.text_view_1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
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

      id = R.id.text_view_5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.text_view_6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.text_view_7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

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

      id = R.id.title_with_num;
      // Looked up as a plain View, since only its presence is checked here. Typed access to its
      // contents comes from the nested binding built next.
      View titleWithNum = rootView.findViewById(id);
      if (titleWithNum == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it always receives a found view
      // from this method.
      LayoutTitleWithNumBinding binding_titleWithNum = LayoutTitleWithNumBinding.bind(titleWithNum);

      // The cast requires a FrameLayout root. A tree with a different root type fails here with a
      // ClassCastException even when all fourteen ids resolve.
      return new FragmentGoodsDetailsBinding((FrameLayout) rootView, textView1, constraintLayout,
          recyclerView, textView2, textView3, textView4, textView5, frameLayout, textView6,
          textView7, progressView, imageView1, imageView2, binding_titleWithNum);
    }
    // getResourceName maps the recorded id to its package:type/entry name, so the message
    // identifies which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
