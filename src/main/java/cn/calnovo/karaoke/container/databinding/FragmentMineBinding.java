/*
 * Binds the profile-style fragment_mine layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind resolves each required child by id in a fixed order, throws with
 * the resource name of the first missing one, and otherwise hands the views to the private
 * constructor. Several public fields are named differently from the ids and parameters that feed
 * them, so the constructor's assignments are where layout ids map to fields. A successful bind
 * yields a binding whose fields are all non-null; it keeps no other state.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.text.DrawableTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final DrawableTextView tvLogin;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Parameters arrive in the order bind passes them. Many share a type (four ImageViews, three
   * LinearLayouts and four TextViews), so reordering either side would compile and silently swap
   * views.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView vipImage, @NonNull ImageView badgeImage, @NonNull ImageView arrowImage,
      @NonNull LinearLayout favoriteLayout, @NonNull LinearLayout historyLayout,
      @NonNull ViewPager2 viewPager, @NonNull MagicIndicator magicIndicator,
      @NonNull TextView nameText, @NonNull TextView idText, @NonNull DrawableTextView drawableText,
      @NonNull TextView countText, @NonNull TextView followText, @NonNull View divider,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    // imgAvatar holds the view found under avatar_image_2.
    this.imgAvatar = avatarImage;
    this.vipImage = vipImage;
    this.badgeImage = badgeImage;
    this.arrowImage = arrowImage;
    // llFans is filled from favorite_layout and llNickname from history_layout, so code using
    // these fields reaches those two layouts.
    this.llFans = favoriteLayout;
    this.llNickname = historyLayout;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
    this.nameText = nameText;
    this.idText = idText;
    // tvLogin holds the DrawableTextView found under drawable_text_2.
    this.tvLogin = drawableText;
    this.countText = countText;
    this.followText = followText;
    this.divider = divider;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets parent-specific layout params, but attach is false so
    // the inflater returns the root instead of the parent. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since the final return casts it. Each lookup assigns to a
   * typed local, so a view of another type under an id throws ClassCastException instead of
   * counting as missing.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup, so a break leaves the failing id behind. For example, if
    // follow_text is absent, the earlier lookups succeed, id holds follow_text's id, and the
    // thrown message names it.
    int id;
    missingId: {
      id = R.id.avatar_image_2;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.vip_image;
      ImageView vipImage = rootView.findViewById(id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.arrow_image_2;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.favorite_layout;
      LinearLayout favoriteLayout = rootView.findViewById(id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.view_pager_2;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.name_text_4;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.id_text;
      TextView idText = rootView.findViewById(id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.drawable_text_2;
      DrawableTextView drawableText = rootView.findViewById(id);
      if (drawableText == null) {
        break missingId;
      }

      id = R.id.count_text_3;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.follow_text;
      TextView followText = rootView.findViewById(id);
      if (followText == null) {
        break missingId;
      }

      // divider is typed as plain View, so any view type under divider_3 satisfies this check.
      id = R.id.divider_3;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // footerLayout comes from relative_main, and that id must name a LinearLayout for the
      // assignment to succeed.
      id = R.id.relative_main;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      return new FragmentMineBinding((LinearLayout) rootView, avatarImage, vipImage, badgeImage,
          arrowImage, favoriteLayout, historyLayout, viewPager, magicIndicator, nameText, idText,
          drawableText, countText, followText, divider, footerLayout);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
