/*
 * Holds typed references to the views of the item_music_card_mini layout so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and passes its
 * root to bind, or calls bind directly on a view that already holds that layout. bind looks up
 * twenty-four views by id in a fixed order. It either returns an instance with every field filled
 * or throws on the first view it cannot find. The constructor only stores references, so each
 * field is set once and never changes afterwards.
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

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicCardMiniBinding implements ViewBinding {
  @NonNull
  public final MusicItemInnerButton button;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final View divider;

  /**
   * Returned by getRoot. bind passes this same view again as container, so the two fields always
   * refer to one object.
   */
  @NonNull
  private final View rootView;

  /**
   * Not looked up by id: bind supplies the root view itself, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final View container;

  @NonNull
  public final MusicItemInnerButton playButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MusicItemInnerButton favoriteButton;

  @NonNull
  public final MusicItemInnerButton moreButton;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView arrowImage;

  /**
   * The twelve fields from here to musicMore are found with ViewBindings.findChildViewById rather
   * than findViewById, so none of them can be the root view itself.
   */
  @NonNull
  public final ImageView musicBack;

  @NonNull
  public final View musicBackShadow;

  @NonNull
  public final ImageView singerImage;

  @NonNull
  public final LinearLayout musicNameLay;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final ImageView tagMusicNew;

  @NonNull
  public final ImageView tagMusicHot;

  @NonNull
  public final TextView musicSigner;

  @NonNull
  public final MusicItemInnerButton musicAdd;

  @NonNull
  public final MusicItemInnerButton musicSing;

  @NonNull
  public final MusicItemInnerButton musicStar;

  @NonNull
  public final MusicItemInnerButton musicMore;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument.
   * The order of assignments has no effect because the constructor only stores references.
   */
  private ItemMusicCardMiniBinding(@NonNull View rootView, @NonNull MusicItemInnerButton button,
      @NonNull ImageView cover, @NonNull View divider, @NonNull View container,
      @NonNull MusicItemInnerButton playButton, @NonNull TextView titleText,
      @NonNull LinearLayout infoLayout, @NonNull TextView subtitleText,
      @NonNull MusicItemInnerButton favoriteButton, @NonNull MusicItemInnerButton moreButton,
      @NonNull ImageView badgeImage, @NonNull ImageView statusImage, @NonNull ImageView arrowImage, @NonNull ImageView musicBack, @NonNull View musicBackShadow, @NonNull ImageView singerImage, @NonNull LinearLayout musicNameLay, @NonNull TextView musicName, @NonNull ImageView tagMusicNew, @NonNull ImageView tagMusicHot, @NonNull TextView musicSigner, @NonNull MusicItemInnerButton musicAdd, @NonNull MusicItemInnerButton musicSing, @NonNull MusicItemInnerButton musicStar, @NonNull MusicItemInnerButton musicMore) {
    this.musicBack = musicBack;
    this.musicBackShadow = musicBackShadow;
    this.singerImage = singerImage;
    this.musicNameLay = musicNameLay;
    this.musicName = musicName;
    this.tagMusicNew = tagMusicNew;
    this.tagMusicHot = tagMusicHot;
    this.musicSigner = musicSigner;
    this.musicAdd = musicAdd;
    this.musicSing = musicSing;
    this.musicStar = musicStar;
    this.musicMore = musicMore;
    this.rootView = rootView;
    this.button = button;
    this.cover = cover;
    this.divider = divider;
    this.container = container;
    this.playButton = playButton;
    this.titleText = titleText;
    this.infoLayout = infoLayout;
    this.subtitleText = subtitleText;
    this.favoriteButton = favoriteButton;
    this.moreButton = moreButton;
    this.badgeImage = badgeImage;
    this.statusImage = statusImage;
    this.arrowImage = arrowImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicCardMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when the caller wants to attach, so the
    // parent only supplies layout parameters. The inflater then returns the layout's own root
    // rather than the parent, which is the view bind needs. Attaching happens separately with
    // addView.
    View root = inflater.inflate(R.layout.item_music_card_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so the lookups see the same tree whether or not the
    // root was attached.
    return bind(root);
  }

  @NonNull
  public static ItemMusicCardMiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten just before each lookup, so at any break it holds exactly the id that
    // failed. The block is left early only by break; when every lookup succeeds, the return inside
    // it skips the throw below.
    missingId: {
      id = R.id.button;
      // findViewById also matches rootView itself if the root carries this id; otherwise the first
      // matching descendant wins.
      MusicItemInnerButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The field is called cover, but the id looked up is cover_image.
      id = R.id.cover_image;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.play_button;
      MusicItemInnerButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      MusicItemInnerButton favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      MusicItemInnerButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.music_back;
      // From here on, lookups use findChildViewById, which searches only the views beneath
      // rootView and never rootView itself. The findViewById calls above behave differently.
      ImageView musicBack = ViewBindings.findChildViewById(rootView, id);
      if (musicBack == null) {
        break missingId;
      }
      id = R.id.music_back_shadow;
      View musicBackShadow = ViewBindings.findChildViewById(rootView, id);
      if (musicBackShadow == null) {
        break missingId;
      }
      id = R.id.singer_image;
      ImageView singerImage = ViewBindings.findChildViewById(rootView, id);
      if (singerImage == null) {
        break missingId;
      }
      id = R.id.music_name_lay;
      LinearLayout musicNameLay = ViewBindings.findChildViewById(rootView, id);
      if (musicNameLay == null) {
        break missingId;
      }
      id = R.id.music_name;
      TextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }
      id = R.id.tag_music_new;
      ImageView tagMusicNew = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicNew == null) {
        break missingId;
      }
      id = R.id.tag_music_hot;
      ImageView tagMusicHot = ViewBindings.findChildViewById(rootView, id);
      if (tagMusicHot == null) {
        break missingId;
      }
      id = R.id.music_signer;
      TextView musicSigner = ViewBindings.findChildViewById(rootView, id);
      if (musicSigner == null) {
        break missingId;
      }
      // The field names differ from the ids: musicAdd comes from item_minner_add, musicSing from
      // item_minner_play and musicStar from item_minner_star.
      id = R.id.item_minner_add;
      MusicItemInnerButton musicAdd = ViewBindings.findChildViewById(rootView, id);
      if (musicAdd == null) {
        break missingId;
      }
      id = R.id.item_minner_play;
      MusicItemInnerButton musicSing = ViewBindings.findChildViewById(rootView, id);
      if (musicSing == null) {
        break missingId;
      }
      id = R.id.item_minner_star;
      MusicItemInnerButton musicStar = ViewBindings.findChildViewById(rootView, id);
      if (musicStar == null) {
        break missingId;
      }
      id = R.id.music_more;
      MusicItemInnerButton musicMore = ViewBindings.findChildViewById(rootView, id);
      if (musicMore == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container.
      return new ItemMusicCardMiniBinding(rootView, button, cover, divider, rootView, playButton,
          titleText, infoLayout, subtitleText, favoriteButton, moreButton, badgeImage, statusImage,
          arrowImage, musicBack, musicBackShadow, singerImage, musicNameLay, musicName, tagMusicNew, tagMusicHot, musicSigner, musicAdd, musicSing, musicStar, musicMore);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:type/entry. For example, a layout without cover_image produces a message
    // ending in ":id/cover_image".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive an instance with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
