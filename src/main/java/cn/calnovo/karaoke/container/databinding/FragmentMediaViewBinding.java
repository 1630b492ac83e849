/*
 * Wraps the media-player screen's inflated view tree and resolves each required child view once,
 * by resource id, into final fields so callers never repeat the lookups. inflate builds the tree
 * from fragment_media_view and hands its root to bind. bind checks every child in a fixed order,
 * throws at the first id it cannot find, and otherwise passes all the views to the private
 * constructor. Because bind is the only path to an instance, every public field is non-null once a
 * binding exists. The binding holds view references only and keeps no other state.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.player.KaraokePlayerView;
import cn.calnovo.karaoke.container.player.view.PlayerControlBar;
import cn.calnovo.karaoke.container.view.text.MarqueeTextView;

import com.calnovo.sdk.view.danmu.DanmuView;

public final class FragmentMediaViewBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same object that was passed to bind, cast to FrameLayout, and
   * returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final PlayerControlBar controlBar;

  @NonNull
  public final RecyclerView playlistView;

  @NonNull
  public final DanmuView danmuView;

  @NonNull
  public final TextView songNameView;

  @NonNull
  public final TextView singerNameView;

  @NonNull
  public final MarqueeTextView marqueeTitleView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final KaraokePlayerView playerView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView layoutNetError;

  /**
   * Private so that bind, after every lookup has succeeded, is the only way to build an instance.
   * Several parameters share a type (titleView, songNameView, singerNameView and timeText are all
   * TextView), so a reordering here or in bind would still compile and silently swap views.
   */
  private FragmentMediaViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView titleView, @NonNull PlayerControlBar controlBar,
      @NonNull RecyclerView playlistView, @NonNull DanmuView danmuView,
      @NonNull TextView songNameView, @NonNull TextView singerNameView,
      @NonNull MarqueeTextView marqueeTitleView, @NonNull ConstraintLayout topLayout,
      @NonNull ImageView coverImage, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView timeText, @NonNull SeekBar progressSeekBar,
      @NonNull LinearLayout volumeLayout, @NonNull ImageView volumeImage,
      @NonNull ImageView nextImage, @NonNull LinearLayout actionLayout,
      @NonNull KaraokePlayerView playerView, @NonNull ImageView closeImage,
      @NonNull TextView layoutNetError) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.controlBar = controlBar;
    this.playlistView = playlistView;
    this.danmuView = danmuView;
    this.songNameView = songNameView;
    this.singerNameView = singerNameView;
    this.marqueeTitleView = marqueeTitleView;
    this.topLayout = topLayout;
    this.coverImage = coverImage;
    this.bottomLayout = bottomLayout;
    this.timeText = timeText;
    this.progressSeekBar = progressSeekBar;
    this.volumeLayout = volumeLayout;
    this.volumeImage = volumeImage;
    this.nextImage = nextImage;
    this.actionLayout = actionLayout;
    this.playerView = playerView;
    this.closeImage = closeImage;
    this.layoutNetError = layoutNetError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_media_view and binds the result; if attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static FragmentMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives layout params suited to that parent's type, but
    // attach is false so the inflater returns the layout's own root rather than the parent.
    // Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_media_view, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws for a missing id, the root has
      // already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView; findViewById also matches rootView itself. Each
   * result is assigned to a typed local, so a view of the wrong type under a given id throws
   * ClassCastException rather than returning null. rootView must itself be a FrameLayout, or the
   * cast in the final return throws.
   */
  @NonNull
  public static FragmentMediaViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step overwrites it before searching, so a break
    // leaves it naming the missing view. For example, if song_name_view is absent, the earlier
    // lookups succeed, id holds song_name_view's id at the break, and the message names it.
    int id;
    // Labeled block: a break skips the return and falls through to the error path, so only the
    // first missing id in lookup order is reported.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // titleView is filled from title_view_4. Fields and ids do not always share names;
      // coverImage comes from cover_image_2 and actionLayout from action_layout_2.
      id = R.id.title_view_4;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.control_bar;
      PlayerControlBar controlBar = rootView.findViewById(id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.playlist_view;
      RecyclerView playlistView = rootView.findViewById(id);
      if (playlistView == null) {
        break missingId;
      }

      id = R.id.danmu_view;
      DanmuView danmuView = rootView.findViewById(id);
      if (danmuView == null) {
        break missingId;
      }

      id = R.id.song_name_view;
      TextView songNameView = rootView.findViewById(id);
      if (songNameView == null) {
        break missingId;
      }

      id = R.id.singer_name_view;
      TextView singerNameView = rootView.findViewById(id);
      if (singerNameView == null) {
        break missingId;
      }

      id = R.id.marquee_title_view;
      MarqueeTextView marqueeTitleView = rootView.findViewById(id);
      if (marqueeTitleView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.cover_image_2;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.progress_seek_bar;
      SeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      LinearLayout volumeLayout = rootView.findViewById(id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.volume_image;
      ImageView volumeImage = rootView.findViewById(id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.next_image;
      ImageView nextImage = rootView.findViewById(id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.action_layout_2;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.player_view;
      KaraokePlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.layout_net_error;
      TextView layoutNetError = rootView.findViewById(id);
      if (layoutNetError == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the argument order must match the
      // constructor's parameter order.
      return new FragmentMediaViewBinding((FrameLayout) rootView, contentLayout, progressBar,
          titleView, controlBar, playlistView, danmuView, songNameView, singerNameView,
          marqueeTitleView, topLayout, coverImage, bottomLayout, timeText, progressSeekBar,
          volumeLayout, volumeImage, nextImage, actionLayout, playerView, closeImage, layoutNetError);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message. The local is named missingId like the label, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
