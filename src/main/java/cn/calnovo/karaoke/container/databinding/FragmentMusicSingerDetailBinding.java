/*
 * Wraps the views of the fragment_music_singer_detail layout, whose root must be a FrameLayout.
 * inflate creates the tree and passes it to bind. bind resolves eighteen required ids in a fixed
 * order, casts the root, and hands everything to the private constructor. It builds no nested
 * binding, and several fields receive views whose ids differ from their names. A missing view ends
 * bind with an exception naming its id, so a returned binding never has an unset field.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer;
import cn.calnovo.karaoke.container.view.progress.ProgressView;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentMusicSingerDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * coverImage is filled from the view with id background_image, so editing that id in the layout
   * changes what this field refers to.
   */
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final EmptyFillLayer emptyFill;

  /**
   * etContent holds the EditText with id search_input; the constructor calls it searchInput.
   */
  @NonNull
  public final EditText etContent;

  /**
   * headerLayout holds the RelativeLayout with id info_layout, not a view with a header id.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final LinearLayout likesLayout;

  /**
   * musicContainer holds the RecyclerView with id song_list; the constructor calls it songList.
   */
  @NonNull
  public final RecyclerView musicContainer;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  /**
   * coordinatorLayout is found by id beneath the root rather than being the root itself. The root
   * is the FrameLayout returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private FragmentMusicSingerDetailBinding(@NonNull FrameLayout root, @NonNull AppBarLayout appBar,
      @NonNull ImageView coverImage, @NonNull EmptyFillLayer emptyLayer,
      @NonNull EditText searchInput, @NonNull RelativeLayout headerLayout,
      @NonNull ImageView avatarImage, @NonNull LinearLayout tagsLayout,
      @NonNull LinearLayout followLayout, @NonNull LinearLayout fansLayout,
      @NonNull LinearLayout likesLayout, @NonNull RecyclerView songList,
      @NonNull ProgressView progressView, @NonNull FrameLayout contentLayout,
      @NonNull TextView nameText, @NonNull TextView genreText, @NonNull TextView countText,
      @NonNull TextView descriptionText, @NonNull CoordinatorLayout coordinatorLayout) {
    this.root = root;
    this.appBar = appBar;
    this.coverImage = coverImage;
    this.emptyFill = emptyLayer;
    this.etContent = searchInput;
    this.headerLayout = headerLayout;
    this.avatarImage = avatarImage;
    this.tagsLayout = tagsLayout;
    this.followLayout = followLayout;
    this.fansLayout = fansLayout;
    this.likesLayout = likesLayout;
    this.musicContainer = songList;
    this.progressView = progressView;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.genreText = genreText;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMusicSingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout parameters.
    // With attachToParent true, addView is called on parent, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_music_singer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSingerDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this order, starting with app_bar. When several views are absent, only the
    // first one in this sequence reaches the error message.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.empty_layer;
      EmptyFillLayer emptyLayer = rootView.findViewById(id);
      if (emptyLayer == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // findViewById casts its result to the declared type. A view of another type under
      // info_layout therefore fails with ClassCastException here, not with the missing-view
      // message.
      id = R.id.info_layout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      LinearLayout tagsLayout = rootView.findViewById(id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      LinearLayout followLayout = rootView.findViewById(id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.fans_layout;
      LinearLayout fansLayout = rootView.findViewById(id);
      if (fansLayout == null) {
        break missingId;
      }

      id = R.id.likes_layout;
      LinearLayout likesLayout = rootView.findViewById(id);
      if (likesLayout == null) {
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

      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.genre_text;
      TextView genreText = rootView.findViewById(id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after all eighteen lookups have succeeded. A root of
      // another type is detected only once every child has been found.
      return new FragmentMusicSingerDetailBinding((FrameLayout) rootView, appBar, coverImage,
          emptyLayer, searchInput, headerLayout, avatarImage, tagsLayout, followLayout, fansLayout,
          likesLayout, songList, progressView, contentLayout, nameText, genreText, countText,
          descriptionText, coordinatorLayout);
    }
    // This line is reached only by a break, with id holding the lookup that returned null.
    // getResourceName gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
