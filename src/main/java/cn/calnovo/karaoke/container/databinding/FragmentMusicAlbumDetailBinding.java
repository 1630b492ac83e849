/*
 * Binds the views of the album detail layout to typed fields so callers can reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind, which looks each view
 * up by ID, checks the required ones in a fixed order and passes all results to the private
 * constructor. A missing required view stops the lookups and raises a NullPointerException naming
 * that ID. Optional views are stored as null when the layout lacks them. The nested title bar is
 * exposed as a LayoutTitleWithNumBinding rather than a raw view.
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

public final class FragmentMusicAlbumDetailBinding implements ViewBinding {
    /**
     * Holds exactly the view bind received, which getRoot returns.
     */
    @NonNull
    private final View rootView;

    /**
     * Holds the TextView found under R.id.artist_view, not an ID matching the field name.
     */
    @NonNull
    public final TextView albumCollect;

    /**
     * Nullable fields such as this one are looked up without a check, so a layout without that ID
     * still binds and the field is null; test before use.
     */
    @Nullable
    public final TextView countText;

    @NonNull
    public final TextView countView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView durationView;

    /**
     * Holds the ImageView found under R.id.image_view.
     */
    @NonNull
    public final ImageView favoriteIcon;

    @Nullable
    public final LinearLayout headerLayout;

    /**
     * Holds the view found under R.id.empty_fill_layer.
     */
    @NonNull
    public final EmptyFillLayer emptyFill;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final LinearLayout controlLayout;

    /**
     * Holds the TextView found under R.id.title_view_3.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Holds the LinearLayout found under R.id.content_layout_2.
     */
    @NonNull
    public final LinearLayout llAnchor;

    @NonNull
    public final View dividerView;

    /**
     * Holds the LinearLayout found under R.id.action_layout.
     */
    @NonNull
    public final LinearLayout llEdit;

    @Nullable
    public final ImageView shuffleIcon;

    @NonNull
    public final LinearLayout listHeaderLayout;

    @Nullable
    public final LinearLayout footerLayout;

    /**
     * Holds the RecyclerView found under R.id.recycler_view_3.
     */
    @NonNull
    public final RecyclerView musicContainer;

    @NonNull
    public final cn.calnovo.karaoke.container.view.progress.ProgressView progressView;

    @Nullable
    public final RecyclerView albumList;

    @Nullable
    public final LinearLayout bottomLayout;

    @Nullable
    public final TextView emptyText;

    /**
     * Wraps the view found under R.id.title_binding, so its child views are reached through this
     * nested binding.
     */
    @NonNull
    public final LayoutTitleWithNumBinding titleBar;

    @Nullable
    public final TextView nameText;

    @Nullable
    public final TextView subtitleView;

    @Nullable
    public final View bottomDivider;

    /**
     * Private, so instances come only from bind. Parameter order differs from field order and
     * several names differ: imageView goes to favoriteIcon, contentLayout to llAnchor and
     * actionLayout to llEdit. Keep the call in bind in step with this list.
     */
    private FragmentMusicAlbumDetailBinding(@NonNull View rootView, @NonNull TextView artistView, @Nullable TextView countText, @NonNull TextView countView, @NonNull ImageView coverImage, @NonNull TextView durationView, @NonNull ImageView imageView, @Nullable LinearLayout headerLayout, @NonNull EmptyFillLayer emptyLayer, @NonNull ImageView moreIcon, @NonNull ImageView playIcon, @NonNull LinearLayout controlLayout, @NonNull TextView titleView, @NonNull LinearLayout contentLayout, @NonNull View dividerView, @NonNull LinearLayout actionLayout, @Nullable ImageView shuffleIcon, @NonNull LinearLayout listHeaderLayout, @Nullable LinearLayout footerLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressView progressView, @Nullable RecyclerView albumList, @Nullable LinearLayout bottomLayout, @Nullable TextView emptyText, @NonNull LayoutTitleWithNumBinding titleBar, @Nullable TextView nameText, @Nullable TextView subtitleView, @Nullable View bottomDivider) {
        this.rootView = rootView;
        this.albumCollect = artistView;
        this.countText = countText;
        this.countView = countView;
        this.coverImage = coverImage;
        this.durationView = durationView;
        this.favoriteIcon = imageView;
        this.headerLayout = headerLayout;
        this.emptyFill = emptyLayer;
        this.moreIcon = moreIcon;
        this.playIcon = playIcon;
        this.controlLayout = controlLayout;
        this.titleView = titleView;
        this.llAnchor = contentLayout;
        this.dividerView = dividerView;
        this.llEdit = actionLayout;
        this.shuffleIcon = shuffleIcon;
        this.listHeaderLayout = listHeaderLayout;
        this.footerLayout = footerLayout;
        this.musicContainer = recyclerView;
        this.progressView = progressView;
        this.albumList = albumList;
        this.bottomLayout = bottomLayout;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
        this.nameText = nameText;
        this.subtitleView = subtitleView;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Returns the view passed to bind, which after inflate is the top view of
     * fragment_music_album_detail.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters. The root is
     * then added to parent by hand when attachToParent is true, and that addView call needs a
     * non-null parent.
     */
    @NonNull
    public static FragmentMusicAlbumDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_album_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches rootView and all its descendants and returns the first match, so a
     * duplicated ID in the layout resolves to whichever copy is found first.
     */
    @NonNull
    public static FragmentMusicAlbumDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        // Each required lookup assigns id before searching. For example, if cover_image is absent,
        // artist_view and count_view pass, id holds R.id.cover_image at the break, and the
        // exception names cover_image.
        missingId: {
            id = R.id.artist_view;
            TextView artistView = rootView.findViewById(id);
            if (artistView == null) {
                break missingId;
            }

            // Optional lookup. It does not touch id and has no null check, so it can never end the
            // block.
            TextView countText = rootView.findViewById(R.id.count_text);

            id = R.id.count_view;
            TextView countView = rootView.findViewById(id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.cover_image;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.duration_view;
            TextView durationView = rootView.findViewById(id);
            if (durationView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            LinearLayout headerLayout = rootView.findViewById(R.id.header_layout);

            id = R.id.empty_fill_layer;
            EmptyFillLayer emptyLayer = rootView.findViewById(id);
            if (emptyLayer == null) {
                break missingId;
            }

            id = R.id.more_icon;
            ImageView moreIcon = rootView.findViewById(id);
            if (moreIcon == null) {
                break missingId;
            }

            id = R.id.play_icon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.control_layout;
            LinearLayout controlLayout = rootView.findViewById(id);
            if (controlLayout == null) {
                break missingId;
            }

            id = R.id.title_view_3;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.content_layout_2;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.divider_view_3;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.action_layout;
            LinearLayout actionLayout = rootView.findViewById(id);
            if (actionLayout == null) {
                break missingId;
            }

            ImageView shuffleIcon = rootView.findViewById(R.id.shuffle_icon);

            id = R.id.list_header_layout;
            LinearLayout listHeaderLayout = rootView.findViewById(id);
            if (listHeaderLayout == null) {
                break missingId;
            }

            LinearLayout footerLayout = rootView.findViewById(R.id.footer_layout);

            id = R.id.recycler_view_3;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressView progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            RecyclerView albumList = rootView.findViewById(R.id.album_list);

            LinearLayout bottomLayout = rootView.findViewById(R.id.bottom_layout_2);

            TextView emptyText = rootView.findViewById(R.id.empty_text);

            // The title bar is required as a plain View first. Only after that check is it handed
            // to LayoutTitleWithNumBinding.bind, whose result is what the field stores.
            id = R.id.title_binding;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            LayoutTitleWithNumBinding binding_titleBar = LayoutTitleWithNumBinding.bind(titleBar);

            // Every lookup from here on is optional, so once the title bar is bound the block
            // always reaches the return.
            TextView nameText = rootView.findViewById(R.id.name_text_3);

            TextView subtitleView = rootView.findViewById(R.id.subtitle_view);

            View bottomDivider = rootView.findViewById(R.id.bottom_divider);

            // Arguments follow the constructor's parameter order, not the order of the lookups
            // above or of the fields.
            return new FragmentMusicAlbumDetailBinding(rootView, artistView, countText, countView, coverImage, durationView, imageView, headerLayout, emptyLayer, moreIcon, playIcon, controlLayout, titleView, contentLayout, dividerView, actionLayout, shuffleIcon, listHeaderLayout, footerLayout, recyclerView, progressView, albumList, bottomLayout, emptyText, binding_titleBar, nameText, subtitleView, bottomDivider);
        }
        // Reached only through a break. getResourceName turns the int ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
