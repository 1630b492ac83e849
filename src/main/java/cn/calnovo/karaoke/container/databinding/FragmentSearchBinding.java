/*
 * Binds the fragment_search layout, rooted at a LinearLayout, into nineteen typed view fields.
 * inflate builds the tree and hands its root to bind. bind looks up each view by ID in a fixed
 * order and returns a binding only when all of them exist; the first absent ID stops the walk and
 * is reported in a NullPointerException. The fields cover a search input, three frame and three
 * linear containers, three tag flow layouts, a ViewPager2 with its MagicIndicator, two recycler
 * views, three images and a divider. Several fields carry names that differ from both their IDs
 * and their constructor parameters.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;

import com.zhy.view.flowlayout.TagFlowLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * etContent holds the EditText found under search_input.
   */
  @NonNull
  public final EditText etContent;

  /**
   * flHistory holds the view with ID _framefirst and flLikes the one with ID _framesecond, so
   * these field names do not follow the ID order.
   */
  @NonNull
  public final FrameLayout flHistory;

  @NonNull
  public final FrameLayout flLikes;

  @NonNull
  public final FrameLayout frameThird;

  /**
   * flowLikes comes from hot_tags_layout and flowHistory from history_tags_layout. The third tag
   * layout, vTagFlowLayout, comes from tags_layout.
   */
  @NonNull
  public final TagFlowLayout flowLikes;

  @NonNull
  public final TagFlowLayout flowHistory;

  /**
   * llContent and llGuide are the views with IDs linear_first and linear_second.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final LinearLayout linearThird;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  /**
   * Held as a plain View, so any view class under the divider ID is accepted, and bind only checks
   * that it is present.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TagFlowLayout vTagFlowLayout;

  /**
   * Parameters follow the lookup order in bind. Each one is stored in the field at the same
   * position, with several of them renamed along the way.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull EditText searchInput, @NonNull FrameLayout frameFirst,
      @NonNull FrameLayout frameSecond, @NonNull FrameLayout frameThird,
      @NonNull TagFlowLayout hotTagsLayout, @NonNull TagFlowLayout historyTagsLayout,
      @NonNull LinearLayout linearFirst, @NonNull LinearLayout linearSecond,
      @NonNull LinearLayout linearThird, @NonNull TextView title, @NonNull ViewPager2 pager,
      @NonNull MagicIndicator indicator, @NonNull RecyclerView recyclerFirst,
      @NonNull RecyclerView recyclerSecond, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull View divider, @NonNull TagFlowLayout tagsLayout) {
    this.rootView = rootView;
    this.image = image;
    this.etContent = searchInput;
    this.flHistory = frameFirst;
    this.flLikes = frameSecond;
    this.frameThird = frameThird;
    this.flowLikes = hotTagsLayout;
    this.flowHistory = historyTagsLayout;
    this.llContent = linearFirst;
    this.llGuide = linearSecond;
    this.linearThird = linearThird;
    this.title = title;
    this.pager = pager;
    this.indicator = indicator;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.divider = divider;
    this.vTagFlowLayout = tagsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts to
    // LinearLayout. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image field is looked up under search_image, not under an ID named image.
      id = R.id.search_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id._framefirst;
      FrameLayout frameFirst = rootView.findViewById(id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id._framesecond;
      FrameLayout frameSecond = rootView.findViewById(id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id._framethird;
      FrameLayout frameThird = rootView.findViewById(id);
      if (frameThird == null) {
        break missingId;
      }

      id = R.id.hot_tags_layout;
      TagFlowLayout hotTagsLayout = rootView.findViewById(id);
      if (hotTagsLayout == null) {
        break missingId;
      }

      id = R.id.history_tags_layout;
      TagFlowLayout historyTagsLayout = rootView.findViewById(id);
      if (historyTagsLayout == null) {
        break missingId;
      }

      id = R.id.linear_first;
      LinearLayout linearFirst = rootView.findViewById(id);
      if (linearFirst == null) {
        break missingId;
      }

      id = R.id.linear_second;
      LinearLayout linearSecond = rootView.findViewById(id);
      if (linearSecond == null) {
        break missingId;
      }

      id = R.id.linear_third;
      LinearLayout linearThird = rootView.findViewById(id);
      if (linearThird == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Each check breaks out on the first null. With both pager and indicator missing, the
      // message names only pager, because the indicator lookup never runs.
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.recycler_first;
      RecyclerView recyclerFirst = rootView.findViewById(id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = R.id.recycler_second;
      RecyclerView recyclerSecond = rootView.findViewById(id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = R.id.image_first;
      ImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      TagFlowLayout tagsLayout = rootView.findViewById(id);
      if (tagsLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The LinearLayout cast happens here, so a
      // root of the wrong class throws ClassCastException rather than the missing-view error.
      return new FragmentSearchBinding((LinearLayout) rootView, image, searchInput, frameFirst,
          frameSecond, frameThird, hotTagsLayout, historyTagsLayout, linearFirst, linearSecond,
          linearThird, title, pager, indicator, recyclerFirst, recyclerSecond, imageFirst,
          imageSecond, divider, tagsLayout);
    }
    // getResourceName turns the id left by the failed step into its package:type/entry form for
    // the message. It throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
