/*
 * Holds typed references to the views of the main activity layout, found once by id so callers
 * need no lookups of their own. Either inflate overload builds the view tree and hands its root to
 * bind, which walks the ids in a fixed order, keeps each view and builds the binding through the
 * private constructor. Views marked @NonNull must exist, or bind throws a NullPointerException
 * naming the first missing id. Views marked @Nullable are stored as null when the layout lacks
 * them. The root must be a FrameLayout, because bind casts it.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @Nullable
  public final RecyclerView contentListView;

  @NonNull
  public final View contentMaskInterceptView;

  @Nullable
  public final FrameLayout contentMaskView;

  @Nullable
  public final LinearLayout contentNextPage;

  @NonNull
  public final FrameLayout contentPlayerView;

  /**
   * Filled from the view with id constraint_layout, not from an id that matches the field name.
   */
  @NonNull
  public final View contentShadowView;

  @Nullable
  public final ImageView contentTitleBack;

  @Nullable
  public final LinearLayout contentTitleCover;

  @Nullable
  public final TextView contentTitleName;

  /**
   * A nested binding made by MainTitleLayBinding.bind from the view with id content_title_view;
   * the constructor receives it under the parameter name contentTitleView.
   */
  @NonNull
  public final MainTitleLayBinding layoutHeader;

  @Nullable
  public final ImageView pageNextIcon;

  @Nullable
  public final LinearLayout pageNextLayout;

  @Nullable
  public final TextView pageNextText;

  @Nullable
  public final ImageView pagePreIcon;

  @Nullable
  public final LinearLayout pagePreLayout;

  @Nullable
  public final TextView pagePreText;

  @NonNull
  public final View pageStatusHintLayout;

  /**
   * Filled from the view with id text_view_4.
   */
  @NonNull
  public final TextView pageStatusHintText;

  @Nullable
  public final View statusShadowView;

  @NonNull
  public final View viewInterceptBelow;

  @NonNull
  public final FragmentContainerView fcvMedia;

  @NonNull
  public final FrameLayout flContent;

  @Nullable
  public final FrameLayout flControlBarLeft;

  @Nullable
  public final ImageView ivTabHome;

  @Nullable
  public final ImageView ivTabMine;

  @Nullable
  public final ImageView ivTabPlay;

  @Nullable
  public final LinearLayout llPlayTips;

  @Nullable
  public final LinearLayout llTabHome;

  @Nullable
  public final LinearLayout llTabMine;

  @Nullable
  public final LinearLayout llTabPlay;

  @Nullable
  public final RecyclerView rvControlBar;

  @Nullable
  public final TextView tvTabHome;

  @Nullable
  public final TextView tvTabMine;

  @Nullable
  public final TextView tvTabPlay;

  @NonNull
  public final View viewBack;

  @NonNull
  public final View viewControlBarBg;

  @NonNull
  public final View viewVideoAnchor;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clMainView, @Nullable RecyclerView contentListView,
      @NonNull View contentMaskInterceptView, @Nullable FrameLayout contentMaskView,
      @Nullable LinearLayout contentNextPage, @NonNull FrameLayout contentPlayerView,
      @NonNull View contentShadowView, @Nullable ImageView contentTitleBack,
      @Nullable LinearLayout contentTitleCover, @Nullable TextView contentTitleName,
      @NonNull MainTitleLayBinding contentTitleView, @Nullable ImageView pageNextIcon,
      @Nullable LinearLayout pageNextLayout, @Nullable TextView pageNextText,
      @Nullable ImageView pagePreIcon, @Nullable LinearLayout pagePreLayout,
      @Nullable TextView pagePreText, @NonNull View pageStatusHintLayout,
      @NonNull TextView pageStatusHintText, @Nullable View statusShadowView,
      @NonNull View viewInterceptBelow,
      @NonNull FragmentContainerView fcvMedia,
      @NonNull FrameLayout flContent,
      @Nullable FrameLayout flControlBarLeft,
      @Nullable ImageView ivTabHome,
      @Nullable ImageView ivTabMine,
      @Nullable ImageView ivTabPlay,
      @Nullable LinearLayout llPlayTips,
      @Nullable LinearLayout llTabHome,
      @Nullable LinearLayout llTabMine,
      @Nullable LinearLayout llTabPlay,
      @Nullable RecyclerView rvControlBar,
      @Nullable TextView tvTabHome,
      @Nullable TextView tvTabMine,
      @Nullable TextView tvTabPlay,
      @NonNull View viewBack,
      @NonNull View viewControlBarBg,
      @NonNull View viewVideoAnchor) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.contentListView = contentListView;
    this.contentMaskInterceptView = contentMaskInterceptView;
    this.contentMaskView = contentMaskView;
    this.contentNextPage = contentNextPage;
    this.contentPlayerView = contentPlayerView;
    this.contentShadowView = contentShadowView;
    this.contentTitleBack = contentTitleBack;
    this.contentTitleCover = contentTitleCover;
    this.contentTitleName = contentTitleName;
    this.layoutHeader = contentTitleView;
    this.pageNextIcon = pageNextIcon;
    this.pageNextLayout = pageNextLayout;
    this.pageNextText = pageNextText;
    this.pagePreIcon = pagePreIcon;
    this.pagePreLayout = pagePreLayout;
    this.pagePreText = pagePreText;
    this.pageStatusHintLayout = pageStatusHintLayout;
    this.pageStatusHintText = pageStatusHintText;
    this.statusShadowView = statusShadowView;
    this.viewInterceptBelow = viewInterceptBelow;
    this.fcvMedia = fcvMedia;
    this.flContent = flContent;
    this.flControlBarLeft = flControlBarLeft;
    this.ivTabHome = ivTabHome;
    this.ivTabMine = ivTabMine;
    this.ivTabPlay = ivTabPlay;
    this.llPlayTips = llPlayTips;
    this.llTabHome = llTabHome;
    this.llTabMine = llTabMine;
    this.llTabPlay = llTabPlay;
    this.rvControlBar = rvControlBar;
    this.tvTabHome = tvTabHome;
    this.tvTabMine = tvTabMine;
    this.tvTabPlay = tvTabPlay;
    this.viewBack = viewBack;
    this.viewControlBarBg = viewControlBarBg;
    this.viewVideoAnchor = viewVideoAnchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root object that bind received, so it holds every view referenced by the
    // fields.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than parent, which is
    // what bind needs. When parent is given, it only supplies layout params here, and attaching
    // happens by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    // Each required lookup that finds nothing breaks out of this labelled block. That skips the
    // return and falls through to the throw, with id still holding the id that failed.
    missingId: {
      // id is set before every lookup, so the message after the block names the view whose check
      // failed. Moving an assignment below its check would make the message report the previous id
      // instead.
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = rootView.findViewById(R.id.cl_main_view);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.content_list_view;
      // Optional view with no null check: a layout without this id yields a binding whose
      // contentListView is null.
      RecyclerView contentListView = rootView.findViewById(R.id.content_list_view);

      id = R.id.content_mask_intercept_view;
      View contentMaskInterceptView = rootView.findViewById(R.id.content_mask_intercept_view);
      if (contentMaskInterceptView == null) {
        break missingId;
      }

      id = R.id.content_mask_view;
      FrameLayout contentMaskView = rootView.findViewById(R.id.content_mask_view);

      id = R.id.content_next_page;
      LinearLayout contentNextPage = rootView.findViewById(R.id.content_next_page);

      // The contentPlayerView field is filled from fl_container, so if that view is absent the
      // error names fl_container.
      id = R.id.fl_container;
      FrameLayout contentPlayerView = rootView.findViewById(R.id.fl_container);
      if (contentPlayerView == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      View contentShadowView = rootView.findViewById(R.id.constraint_layout);
      if (contentShadowView == null) {
        break missingId;
      }

      id = R.id.content_title_back;
      ImageView contentTitleBack = rootView.findViewById(R.id.content_title_back);

      id = R.id.content_title_cover;
      LinearLayout contentTitleCover = rootView.findViewById(R.id.content_title_cover);

      id = R.id.content_title_name;
      TextView contentTitleName = rootView.findViewById(R.id.content_title_name);

      id = R.id.content_title_view;
      View contentTitleView = rootView.findViewById(R.id.content_title_view);
      if (contentTitleView == null) {
        break missingId;
      }
      // Runs only after the null check above, so MainTitleLayBinding.bind never receives null from
      // this method.
      MainTitleLayBinding binding_contentTitleView = MainTitleLayBinding.bind(contentTitleView);

      id = R.id.page_next_icon;
      ImageView pageNextIcon = rootView.findViewById(R.id.page_next_icon);

      id = R.id.page_next_layout;
      LinearLayout pageNextLayout = rootView.findViewById(R.id.page_next_layout);

      id = R.id.page_next_text;
      TextView pageNextText = rootView.findViewById(R.id.page_next_text);

      id = R.id.page_pre_icon;
      ImageView pagePreIcon = rootView.findViewById(R.id.page_pre_icon);

      id = R.id.page_pre_layout;
      LinearLayout pagePreLayout = rootView.findViewById(R.id.page_pre_layout);

      id = R.id.page_pre_text;
      TextView pagePreText = rootView.findViewById(R.id.page_pre_text);

      id = R.id.page_status_hint_layout;
      View pageStatusHintLayout = rootView.findViewById(R.id.page_status_hint_layout);
      if (pageStatusHintLayout == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView pageStatusHintText = rootView.findViewById(R.id.text_view_4);
      if (pageStatusHintText == null) {
        break missingId;
      }

      id = R.id.status_shadow_view;
      View statusShadowView = rootView.findViewById(R.id.status_shadow_view);

      id = R.id.view_intercept_below;
      View viewInterceptBelow = rootView.findViewById(R.id.view_intercept_below);
      if (viewInterceptBelow == null) {
        break missingId;
      }

      id = R.id.fcv_media;
      // From here on, each lookup passes the id variable instead of repeating the constant; the
      // result is the same.
      FragmentContainerView fcvMedia = rootView.findViewById(id);
      if (fcvMedia == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_control_bar_left;
      FrameLayout flControlBarLeft = rootView.findViewById(id);

      id = R.id.iv_tab_home;
      ImageView ivTabHome = rootView.findViewById(id);

      id = R.id.iv_tab_mine;
      ImageView ivTabMine = rootView.findViewById(id);

      id = R.id.iv_tab_play;
      ImageView ivTabPlay = rootView.findViewById(id);

      id = R.id.ll_play_tips;
      LinearLayout llPlayTips = rootView.findViewById(id);

      id = R.id.ll_tab_home;
      LinearLayout llTabHome = rootView.findViewById(id);

      id = R.id.ll_tab_mine;
      LinearLayout llTabMine = rootView.findViewById(id);

      id = R.id.ll_tab_play;
      LinearLayout llTabPlay = rootView.findViewById(id);

      id = R.id.rv_control_bar;
      RecyclerView rvControlBar = rootView.findViewById(id);

      id = R.id.tv_tab_home;
      TextView tvTabHome = rootView.findViewById(id);

      id = R.id.tv_tab_mine;
      TextView tvTabMine = rootView.findViewById(id);

      id = R.id.tv_tab_play;
      TextView tvTabPlay = rootView.findViewById(id);

      id = R.id.view_back;
      View viewBack = rootView.findViewById(id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.view_control_bar_bg;
      View viewControlBarBg = rootView.findViewById(id);
      if (viewControlBarBg == null) {
        break missingId;
      }

      id = R.id.view_video_anchor;
      View viewVideoAnchor = rootView.findViewById(id);
      if (viewVideoAnchor == null) {
        break missingId;
      }

      // Reached only when every required view has been found. The arguments must keep the
      // constructor's parameter order, since many share a type and a swap would still compile.
      return new ActivityMainBinding((FrameLayout) rootView, clMainView, contentListView,
          contentMaskInterceptView, contentMaskView, contentNextPage, contentPlayerView,
          contentShadowView, contentTitleBack, contentTitleCover, contentTitleName,
          binding_contentTitleView, pageNextIcon, pageNextLayout, pageNextText, pagePreIcon,
          pagePreLayout, pagePreText, pageStatusHintLayout, pageStatusHintText, statusShadowView,
          viewInterceptBelow, fcvMedia, flContent, flControlBarLeft, ivTabHome, ivTabMine,
          ivTabPlay, llPlayTips, llTabHome, llTabMine, llTabPlay, rvControlBar, tvTabHome,
          tvTabMine, tvTabPlay, viewBack, viewControlBarBg, viewVideoAnchor);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/name. For
    // example, if view_back is absent, the message ends in ":id/view_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
