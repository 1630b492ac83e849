/*
 * Wraps the views of the fragment_music_introduce layout so callers reach them through typed final
 * fields instead of repeated lookups. inflate creates the view tree and hands it to bind. bind
 * looks up ten required views by id in a fixed order, wraps the title bar in its own
 * LayoutTitleWithNumBinding, and passes everything to the private constructor. A missing view ends
 * bind with an exception, so a returned binding always has every field set. The instance keeps no
 * state beyond these references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

/**
 * Field names do not always match layout ids: emptyFill holds the view with id empty_layer and
 * musicContainer holds song_list, so search the layout by id rather than by field name.
 */
public final class FragmentMusicIntroduceBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final EmptyFillLayer emptyFill;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LayoutTitleWithNumBinding titleBar;

  private FragmentMusicIntroduceBinding(@NonNull View root,
      @NonNull ImageView backgroundImage, @NonNull EmptyFillLayer emptyLayer,
      @NonNull ImageView coverImage, @NonNull LinearLayout infoLayout,
      @NonNull TextView titleText, @NonNull RecyclerView songList,
      @NonNull ProgressView progressView, @NonNull RecyclerView commentList,
      @NonNull LinearLayout bottomLayout, @NonNull LayoutTitleWithNumBinding titleBar) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.emptyFill = emptyLayer;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.musicContainer = songList;
    this.progressView = progressView;
    this.commentList = commentList;
    this.bottomLayout = bottomLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so parent only supplies layout
    // parameters here. Attaching happens separately below, so passing attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicIntroduceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each findViewById searches rootView and its descendants. The first id that resolves to null
    // breaks out of this block, so only the earliest missing view in this order is reported, even
    // when several are absent.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.song_list;
      RecyclerView songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = rootView.findViewById(id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is not stored directly; LayoutTitleWithNumBinding.bind wraps it, so its
      // inner views are reached through titleBar.
      LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

      return new FragmentMusicIntroduceBinding(rootView, backgroundImage, emptyLayer, coverImage,
          infoLayout, titleText, songList, progressView, commentList, bottomLayout,
          binding_titleBar);
    }
    // This line is reached only through a break, while id still holds the lookup that failed.
    // getResourceName turns that id into a readable package:type/entry name, so an absent progress
    // view is reported by its progress_view entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
