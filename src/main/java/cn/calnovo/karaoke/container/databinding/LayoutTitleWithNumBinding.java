/*
 * Binds a title bar's icon, optional second icon, number view and several title, subtitle and
 * count text views to final fields, keeping the root as a plain View so no cast is needed. bind,
 * the only entry point, works on an already inflated view. It checks the required children in a
 * fixed order and throws on the first one absent, while a missing second icon just leaves its
 * field null.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class LayoutTitleWithNumBinding implements ViewBinding {
 @NonNull
 private final View rootView;

@NonNull
public final ImageView iconView;

/**
 * Null when the bound hierarchy has no R.id.second_icon_view; callers must check before using it.
 */
@Nullable
public final ImageView secondIconView;

@NonNull
public final TextView numberView;

@NonNull
public final TextView titleView;

@NonNull
public final View dividerView;

 @NonNull
 public final ImageView backIcon;

 @NonNull
 public final TextView title;

 @NonNull
 public final TextView titleText;

 @NonNull
 public final TextView tvTitle;

 @NonNull
 public final TextView subTitle;

 @NonNull
 public final TextView subTitleView;

 @NonNull
 public final TextView tvSubTitle;

 @NonNull
 public final TextView tvNum;

 @NonNull
 public final TextView countText;

 /**
  * Stores the views just as bind found them; secondIconView is the only parameter allowed to be
  * null.
  */
 private LayoutTitleWithNumBinding(@NonNull View rootView ,
      @NonNull ImageView iconView , @Nullable ImageView secondIconView , @NonNull TextView numberView , @NonNull TextView titleView , @NonNull View dividerView , @NonNull ImageView backIcon, @NonNull TextView title, @NonNull TextView titleText, @NonNull TextView tvTitle, @NonNull TextView subTitle, @NonNull TextView subTitleView, @NonNull TextView tvSubTitle, @NonNull TextView tvNum, @NonNull TextView countText) {
    this.backIcon = backIcon;
    this.title = title;
    this.titleText = titleText;
    this.tvTitle = tvTitle;
    this.subTitle = subTitle;
    this.subTitleView = subTitleView;
    this.tvSubTitle = tvSubTitle;
    this.tvNum = tvNum;
    this.countText = countText;
    this.rootView = rootView ;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.numberView = numberView;
        this.titleView = titleView;
        this.dividerView = dividerView;
 }

 @Override
 @NonNull
 public View getRoot() {
    return rootView;
 }

 @NonNull
 public static LayoutTitleWithNumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
        int id;
 // Example: if R.id.icon_view_3 and R.id.number_view are found but R.id.text_view_4 is not, the
 // break reports R.id.text_view_4 and none of the later views are searched.
 missingId: {
 id = R.id.icon_view_3;
 ImageView iconView = rootView.findViewById(id);
 if (iconView == null) {
    break missingId;
 }

 // No check follows, so this lookup never ends the bind; id is overwritten by the next required
 // lookup before any break, so an error still names the right view.
 id = R.id.second_icon_view;
 ImageView secondIconView = rootView.findViewById(id);

 id = R.id.number_view;
 TextView numberView = rootView.findViewById(id);
  if (numberView == null) {
    break missingId;
  }

 // The view under R.id.text_view_4 becomes titleView.
 id = R.id.text_view_4;
 TextView titleView = rootView.findViewById(id);
  if (titleView == null) {
    break missingId;
  }

 // From here the lookups use ViewBindings.findChildViewById, which searches the root's children
 // and their descendants but not the root itself, and returns null when the root is not a
 // ViewGroup; findViewById above can also match the root.
 id = R.id.back_icon;
 ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
 if (backIcon == null) {
   break missingId;
 }
 id = R.id.title;
 TextView title = ViewBindings.findChildViewById(rootView, id);
 if (title == null) {
   break missingId;
 }
 id = R.id.title_text;
 TextView titleText = ViewBindings.findChildViewById(rootView, id);
 if (titleText == null) {
   break missingId;
 }
 id = R.id.tv_title;
 TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
 if (tvTitle == null) {
   break missingId;
 }
 id = R.id.sub_title;
 TextView subTitle = ViewBindings.findChildViewById(rootView, id);
 if (subTitle == null) {
   break missingId;
 }
 id = R.id.sub_title_view;
 TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
 if (subTitleView == null) {
   break missingId;
 }
 id = R.id.tv_sub_title;
 TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
 if (tvSubTitle == null) {
   break missingId;
 }
 id = R.id.tv_num;
 TextView tvNum = ViewBindings.findChildViewById(rootView, id);
 if (tvNum == null) {
   break missingId;
 }
 id = R.id.count_text;
 TextView countText = ViewBindings.findChildViewById(rootView, id);
 if (countText == null) {
   break missingId;
 }

 // Reached only after every required lookup succeeded; the root view fills both the rootView and
 // the dividerView parameters, so dividerView refers to the whole layout.
 return new LayoutTitleWithNumBinding(rootView, iconView, secondIconView, numberView, titleView, rootView, backIcon, title, titleText, tvTitle, subTitle, subTitleView, tvSubTitle, tvNum, countText);
 }
 // getResourceName turns the failing id into its package:type/entry name for the exception
 // message.
 String missingId = rootView.getResources().getResourceName(id);
 throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
