/*
 * Wraps one inflated fragment_calnovo view tree and gives typed access to its pager, image, title
 * group and horizontal scroller. inflate creates the tree and then hands it to bind. bind looks
 * each view up by id under the given root and builds the binding only when all four are found.
 * Otherwise it throws, naming the first absent id. The fields are final and set once, so a binding
 * always refers to the views of a single tree.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.container.R;
import com.calnovo.sdk.view.titleview.MainTitleGroup2;

/**
 * View binding for R.layout.fragment_calnovo. It has a ConstraintLayout root and four required
 * views, checked in field order.
 */
public final class FragmentCalnovoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MainTitleGroup2 titleGroup;

  @NonNull
  public final HorizontalScrollView scrollView;

  private FragmentCalnovoBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager viewPager,
      @NonNull ImageView imageView, @NonNull MainTitleGroup2 titleGroup,
      @NonNull HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.imageView = imageView;
    this.titleGroup = titleGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalnovoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater take layout params from it
    // without attaching. The attach is done by hand below, so a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_calnovo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalnovoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing. For example, a tree lacking title_group breaks on the third lookup with id equal to
    // R.id.title_group, and the fourth lookup never runs.
    missingId: {
      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_group;
      MainTitleGroup2 titleGroup = rootView.findViewById(id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type fails here with a
      // ClassCastException even when every id is present.
      return new FragmentCalnovoBinding((ConstraintLayout) rootView, viewPager, imageView,
          titleGroup, scrollView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
