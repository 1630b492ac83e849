/*
 * Binds a ConstraintLayout-rooted screen layout holding an EmptyFillLayer, two RecyclerViews, a
 * ProgressView and an included title block to typed fields. inflate builds the tree from
 * fragment_actor_category and calls bind. bind resolves empty_layer, first_list, second_list,
 * progress_view and title_with_num in that order. It wraps the title view in its own
 * LayoutTitleWithNumBinding and throws, naming the first id it cannot find.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

public final class FragmentActorCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id empty_layer; the constructor takes it as emptyLayer and stores it
   * here.
   */
  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final ProgressView progressView;

  /**
   * Nested binding created from the title_with_num view; the view's own children are resolved by
   * LayoutTitleWithNumBinding.bind, not here.
   */
  @NonNull
  public final LayoutTitleWithNumBinding titleWithNum;

  private FragmentActorCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyFillLayer emptyLayer, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull ProgressView progressView,
      @NonNull LayoutTitleWithNumBinding titleWithNum) {
    this.rootView = rootView;
    this.emptyFill = emptyLayer;
    this.firstList = firstList;
    this.secondList = secondList;
    this.progressView = progressView;
    this.titleWithNum = titleWithNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActorCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the absent view; with second_list
    // missing, the message names second_list, and progress_view and title_with_num go unsearched.
    missingId: {
      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.first_list;
      RecyclerView firstList = rootView.findViewById(id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = rootView.findViewById(id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_with_num;
      View titleWithNum = rootView.findViewById(id);
      if (titleWithNum == null) {
        break missingId;
      }
      LayoutTitleWithNumBinding binding_titleWithNum = LayoutTitleWithNumBinding.bind(titleWithNum);

      // The ConstraintLayout cast runs only after every child is found, so a root of the wrong
      // type fails here with ClassCastException.
      return new FragmentActorCategoryBinding((ConstraintLayout) rootView, emptyLayer, firstList,
          secondList, progressView, binding_titleWithNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentActorCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_actor_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
