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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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

  @NonNull
  public final View contentShadowView;

  @Nullable
  public final ImageView contentTitleBack;

  @Nullable
  public final LinearLayout contentTitleCover;

  @Nullable
  public final TextView contentTitleName;

  @NonNull
  public final MainTitleLayBinding contentTitleView;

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

  @NonNull
  public final TextView pageStatusHintText;

  @Nullable
  public final View statusShadowView;

  @NonNull
  public final View viewInterceptBelow;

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
      @NonNull View viewInterceptBelow) {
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
    this.contentTitleView = contentTitleView;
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
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so its layout_ attributes
    // take no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. The root is
    // then added by hand only when asked.
    View root = inflater.inflate(2131492897, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if a required one is missing.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, so the exception
    // below names the first missing required view.
    missingId: {
      id = 2131296478;
      ConstraintLayout clMainView = rootView.findViewById(2131296478);
      if (clMainView == null) {
        break missingId;
      }

      id = 2131296487;
      // This view is optional and has no check, so a layout without it yields a null field.
      RecyclerView contentListView = rootView.findViewById(2131296487);

      id = 2131296488;
      View contentMaskInterceptView = rootView.findViewById(2131296488);
      if (contentMaskInterceptView == null) {
        break missingId;
      }

      id = 2131296489;
      FrameLayout contentMaskView = rootView.findViewById(2131296489);

      id = 2131296676;
      LinearLayout contentNextPage = rootView.findViewById(2131296676);

      id = 2131296678;
      FrameLayout contentPlayerView = rootView.findViewById(2131296678);
      if (contentPlayerView == null) {
        break missingId;
      }

      id = 2131296718;
      View contentShadowView = rootView.findViewById(2131296718);
      if (contentShadowView == null) {
        break missingId;
      }

      id = 2131296751;
      ImageView contentTitleBack = rootView.findViewById(2131296751);

      id = 2131296752;
      LinearLayout contentTitleCover = rootView.findViewById(2131296752);

      id = 2131296753;
      TextView contentTitleName = rootView.findViewById(2131296753);

      id = 2131296923;
      // This is the root of an included layout. Its own binding is built from it and throws the
      // same way if one of its required views is missing.
      View contentTitleView = rootView.findViewById(2131296923);
      if (contentTitleView == null) {
        break missingId;
      }
      MainTitleLayBinding binding_contentTitleView = MainTitleLayBinding.bind(contentTitleView);

      id = 2131296972;
      ImageView pageNextIcon = rootView.findViewById(2131296972);

      id = 2131296973;
      LinearLayout pageNextLayout = rootView.findViewById(2131296973);

      id = 2131296974;
      TextView pageNextText = rootView.findViewById(2131296974);

      id = 2131297136;
      ImageView pagePreIcon = rootView.findViewById(2131297136);

      id = 2131297137;
      LinearLayout pagePreLayout = rootView.findViewById(2131297137);

      id = 2131297138;
      TextView pagePreText = rootView.findViewById(2131297138);

      id = 2131297145;
      View pageStatusHintLayout = rootView.findViewById(2131297145);
      if (pageStatusHintLayout == null) {
        break missingId;
      }

      id = 2131297422;
      TextView pageStatusHintText = rootView.findViewById(2131297422);
      if (pageStatusHintText == null) {
        break missingId;
      }

      id = 2131297531;
      View statusShadowView = rootView.findViewById(2131297531);

      id = 2131297532;
      View viewInterceptBelow = rootView.findViewById(2131297532);
      if (viewInterceptBelow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, clMainView, contentListView,
          contentMaskInterceptView, contentMaskView, contentNextPage, contentPlayerView,
          contentShadowView, contentTitleBack, contentTitleCover, contentTitleName,
          binding_contentTitleView, pageNextIcon, pageNextLayout, pageNextText, pagePreIcon,
          pagePreLayout, pagePreText, pageStatusHintLayout, pageStatusHintText, statusShadowView,
          viewInterceptBelow);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
