/*
 * Binds the main title bar's layouts, images, buttons and text views to final fields on a
 * ConstraintLayout root, with the root also exposed as contentLayout. bind, the only entry point,
 * works on an already inflated view and mixes required and optional lookups. Thirteen required
 * views make bind throw if any is absent, naming the first one missing in lookup order. Fifteen
 * optional views are looked up without a check, so their fields are null when the bound hierarchy
 * lacks them; callers must test those fields before use.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.text.DrawableTextView;
import cn.calnovo.karaoke.container.view.text.MarqueeTextView;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class MainTitleLayBinding implements ViewBinding {
 /**
  * Holds the same object as contentLayout, because bind passes the root view for both.
  */
 @NonNull
 private final ConstraintLayout rootLayout;

@NonNull
public final ConstraintLayout contentLayout;

@Nullable
public final MarqueeTextView marqueeText;

@Nullable
public final LinearLayout firstLayout;

@Nullable
public final ImageView firstImage;

@NonNull
public final LinearLayout secondLayout;

@Nullable
public final ImageView secondImage;

@Nullable
public final DrawableTextView firstButton;

@Nullable
public final DrawableTextView secondButton;

@Nullable
public final DrawableTextView thirdButton;

@NonNull
public final LinearLayout thirdLayout;

@NonNull
public final ImageView thirdImage;

@NonNull
public final TextView titleView;

@NonNull
public final ImageView fourthImage;

@NonNull
public final ImageView fifthImage;

@Nullable
public final ImageView sixthImage;

 @NonNull
 public final LinearLayout llHeader;

 @NonNull
 public final LinearLayout llTopProgress;

 @NonNull
 public final LinearLayout llVip;

 @Nullable
 public final TextView tvPush;

 @Nullable
 public final TextView tvLogin;

 @Nullable
 public final TextView tvSetting;

 @Nullable
 public final ImageView ivNetwork;

 @Nullable
 public final ImageView ivTopSearch;

 @Nullable
 public final TextView tvPlayNotice;

 @NonNull
 public final LinearLayout llPlayInfo;

 @Nullable
 public final LinearLayout llUserInfo;

 @NonNull
 public final LinearLayout llHeaderRight;

 @NonNull
 public final TextView tvVip;

 @NonNull
 public final ImageView ivVip;

 private MainTitleLayBinding(@NonNull ConstraintLayout rootLayout ,
      @NonNull ConstraintLayout contentLayout , @Nullable MarqueeTextView marqueeText , @Nullable LinearLayout firstLayout , @Nullable ImageView firstImage , @NonNull LinearLayout secondLayout , @Nullable ImageView secondImage , @Nullable DrawableTextView firstButton , @Nullable DrawableTextView secondButton , @Nullable DrawableTextView thirdButton , @NonNull LinearLayout thirdLayout , @NonNull ImageView thirdImage , @NonNull TextView titleView , @NonNull ImageView fourthImage , @NonNull ImageView fifthImage , @Nullable ImageView sixthImage , @NonNull LinearLayout llHeader, @NonNull LinearLayout llTopProgress, @NonNull LinearLayout llVip, @Nullable TextView tvPush, @Nullable TextView tvLogin, @Nullable TextView tvSetting, @Nullable ImageView ivNetwork, @Nullable ImageView ivTopSearch, @Nullable TextView tvPlayNotice, @NonNull LinearLayout llPlayInfo, @Nullable LinearLayout llUserInfo, @NonNull LinearLayout llHeaderRight, @NonNull TextView tvVip, @NonNull ImageView ivVip) {
    this.llHeader = llHeader;
    this.llTopProgress = llTopProgress;
    this.llVip = llVip;
    this.tvPush = tvPush;
    this.tvLogin = tvLogin;
    this.tvSetting = tvSetting;
    this.ivNetwork = ivNetwork;
    this.ivTopSearch = ivTopSearch;
    this.tvPlayNotice = tvPlayNotice;
    this.llPlayInfo = llPlayInfo;
    this.llUserInfo = llUserInfo;
    this.llHeaderRight = llHeaderRight;
    this.tvVip = tvVip;
    this.ivVip = ivVip;
    this.rootLayout = rootLayout ;
        this.contentLayout = contentLayout;
        this.marqueeText = marqueeText;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.secondLayout = secondLayout;
        this.secondImage = secondImage;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.thirdLayout = thirdLayout;
        this.thirdImage = thirdImage;
        this.titleView = titleView;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
    return rootLayout;
 }

 @NonNull
 public static MainTitleLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: if the layout lacks R.id.third_layout, the optional lookups before it are kept
 // whatever they return, R.id.second_layout_3 passes, and the break reports R.id.third_layout.
 missingId: {
 // The content layout is the root view itself.
 ConstraintLayout contentLayout = (ConstraintLayout) rootView;

 // Optional lookups still assign id, but no check follows them, and the next required lookup
 // overwrites id before its own check, so a later error never names an optional view.
 id = R.id.marquee_text;
 MarqueeTextView marqueeText = rootView.findViewById(id);

 id = R.id.first_layout_4;
 LinearLayout firstLayout = rootView.findViewById(id);

 id = R.id.first_image;
 ImageView firstImage = rootView.findViewById(id);

 // The first required lookup; the cast above has already thrown if the root is not a
 // ConstraintLayout, before any view is searched.
 id = R.id.second_layout_3;
 LinearLayout secondLayout = rootView.findViewById(id);
  if (secondLayout == null) {
    break missingId;
  }

 id = R.id.second_image;
 ImageView secondImage = rootView.findViewById(id);

 id = R.id.first_button_2;
 DrawableTextView firstButton = rootView.findViewById(id);

 id = R.id.second_button_2;
 DrawableTextView secondButton = rootView.findViewById(id);

 id = R.id.third_button;
 DrawableTextView thirdButton = rootView.findViewById(id);

 id = R.id.third_layout;
 LinearLayout thirdLayout = rootView.findViewById(id);
  if (thirdLayout == null) {
    break missingId;
  }

 id = R.id.third_image;
 ImageView thirdImage = rootView.findViewById(id);
  if (thirdImage == null) {
    break missingId;
  }

 id = R.id.title_view_5;
 TextView titleView = rootView.findViewById(id);
  if (titleView == null) {
    break missingId;
  }

 id = R.id.fourth_image;
 ImageView fourthImage = rootView.findViewById(id);
  if (fourthImage == null) {
    break missingId;
  }

 id = R.id.fifth_image;
 ImageView fifthImage = rootView.findViewById(id);
  if (fifthImage == null) {
    break missingId;
  }

 id = R.id.sixth_image;
 ImageView sixthImage = rootView.findViewById(id);

 // From here ViewBindings.findChildViewById searches the root's children and their descendants but
 // not the root itself; findViewById above also matches the root.
 id = R.id.ll_header;
 LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
 if (llHeader == null) {
   break missingId;
 }
 id = R.id.ll_top_progress;
 LinearLayout llTopProgress = ViewBindings.findChildViewById(rootView, id);
 if (llTopProgress == null) {
   break missingId;
 }
 id = R.id.ll_vip;
 LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
 if (llVip == null) {
   break missingId;
 }
 // These six optional lookups pass their ids directly and leave id at R.id.ll_vip, which was
 // already found; R.id.ll_play_info is assigned to id before the next check.
 TextView tvPush = ViewBindings.findChildViewById(rootView, R.id.tv_push);
 TextView tvLogin = ViewBindings.findChildViewById(rootView, R.id.tv_login);
 TextView tvSetting = ViewBindings.findChildViewById(rootView, R.id.tv_setting);
 ImageView ivNetwork = ViewBindings.findChildViewById(rootView, R.id.iv_network);
 ImageView ivTopSearch = ViewBindings.findChildViewById(rootView, R.id.iv_top_search);
 TextView tvPlayNotice = ViewBindings.findChildViewById(rootView, R.id.tv_play_notice);
 id = R.id.ll_play_info;
 LinearLayout llPlayInfo = ViewBindings.findChildViewById(rootView, id);
 if (llPlayInfo == null) {
   break missingId;
 }
 // Optional like the six above; id is reassigned to R.id.ll_header_right on the next line before
 // any further check.
 LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, R.id.ll_user_info);
 id = R.id.ll_header_right;
 LinearLayout llHeaderRight = ViewBindings.findChildViewById(rootView, id);
 if (llHeaderRight == null) {
   break missingId;
 }
 id = R.id.tv_vip;
 TextView tvVip = ViewBindings.findChildViewById(rootView, id);
 if (tvVip == null) {
   break missingId;
 }
 id = R.id.iv_vip;
 ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
 if (ivVip == null) {
   break missingId;
 }

 // Reached only when all thirteen required views were found; optional fields may still be null,
 // and the root is passed again as rootLayout alongside contentLayout.
 return new MainTitleLayBinding((ConstraintLayout) rootView, contentLayout, marqueeText, firstLayout, firstImage,
         secondLayout, secondImage, firstButton, secondButton, thirdButton, thirdLayout, thirdImage, titleView,
         fourthImage, fifthImage, sixthImage, llHeader, llTopProgress, llVip, tvPush, tvLogin, tvSetting, ivNetwork, ivTopSearch, tvPlayNotice,
         llPlayInfo, llUserInfo, llHeaderRight, tvVip, ivVip);
 }
 // getResourceName turns the failing id into its package:type/entry name for the exception
 // message.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
