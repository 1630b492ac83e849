/*
 * Binds the pop_music_more layout, a LinearLayout root holding eight MusicItemInnerButton views,
 * to typed fields. inflate builds the layout from R.layout.pop_music_more, may add it to a parent,
 * and calls bind. bind casts the root first, then runs four chained findViewById checks and four
 * ViewBindings.findChildViewById checks. It throws a NullPointerException naming the first missing
 * button. The root is stored both as rootView and as clyMusicPop.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class PopMusicMoreBinding implements ViewBinding {
    /**
     * Not found by id: bind stores the root LinearLayout here, the same object as rootView.
     */
    @NonNull
    public final LinearLayout clyMusicPop;
    @NonNull
    public final MusicItemInnerButton itemMusicPopOrder;
    @NonNull
    public final MusicItemInnerButton itemMusicPopShare;
    /**
     * Filled from R.id.share.
     */
    @NonNull
    public final MusicItemInnerButton itemMusicPopSing;
    /**
     * Filled from R.id.like.
     */
    @NonNull
    public final MusicItemInnerButton itemMusicPopTop;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from R.id.item_minner_album_collect. The three fields below come from
     * item_minner_del, item_minner_share and item_minner_star, in that order.
     */
    @NonNull
    public final MusicItemInnerButton firstButton;

    @NonNull
    public final MusicItemInnerButton secondButton;

    @NonNull
    public final MusicItemInnerButton thirdButton;

    @NonNull
    public final MusicItemInnerButton fourthButton;

    /**
     * Arguments are assigned by position. bind passes the root as both linearLayout and
     * linearLayout2, and the eight buttons share one type, so their order decides which field each
     * button lands in.
     */
    private PopMusicMoreBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull MusicItemInnerButton musicItemInnerButton, @NonNull MusicItemInnerButton musicItemInnerButton2, @NonNull MusicItemInnerButton musicItemInnerButton3, @NonNull MusicItemInnerButton musicItemInnerButton4, @NonNull MusicItemInnerButton firstButton, @NonNull MusicItemInnerButton secondButton, @NonNull MusicItemInnerButton thirdButton, @NonNull MusicItemInnerButton fourthButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.rootView = linearLayout;
        this.clyMusicPop = linearLayout2;
        this.itemMusicPopOrder = musicItemInnerButton;
        this.itemMusicPopShare = musicItemInnerButton2;
        this.itemMusicPopSing = musicItemInnerButton3;
        this.itemMusicPopTop = musicItemInnerButton4;
    }

    @NonNull
    public static PopMusicMoreBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any id is checked.
        LinearLayout linearLayout = (LinearLayout) view;
        // i names the chained lookup in progress for the final throw. Example: if
        // item_music_pop_order and item_music_pop_share are found but share is missing, i is
        // R.id.share and the message names it.
        int i = R.id.item_music_pop_order;
        MusicItemInnerButton musicItemInnerButton = view.findViewById(R.id.item_music_pop_order);
        if (musicItemInnerButton != null) {
            i = R.id.item_music_pop_share;
            MusicItemInnerButton musicItemInnerButton2 = view.findViewById(R.id.item_music_pop_share);
            if (musicItemInnerButton2 != null) {
                i = R.id.share;
                MusicItemInnerButton musicItemInnerButton3 = view.findViewById(R.id.share);
                if (musicItemInnerButton3 != null) {
                    i = R.id.like;
                    MusicItemInnerButton musicItemInnerButton4 = view.findViewById(R.id.like);
                    if (musicItemInnerButton4 != null) {
                        // These lookups use ViewBindings.findChildViewById, which searches the
                        // root's children only. Each miss throws at once with its own id.
                        MusicItemInnerButton firstButton = ViewBindings.findChildViewById(view, R.id.item_minner_album_collect);
                        if (firstButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.item_minner_album_collect)));
                        }
                        MusicItemInnerButton secondButton = ViewBindings.findChildViewById(view, R.id.item_minner_del);
                        if (secondButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.item_minner_del)));
                        }
                        MusicItemInnerButton thirdButton = ViewBindings.findChildViewById(view, R.id.item_minner_share);
                        if (thirdButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.item_minner_share)));
                        }
                        MusicItemInnerButton fourthButton = ViewBindings.findChildViewById(view, R.id.item_minner_star);
                        if (fourthButton == null) {
                          throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.item_minner_star)));
                        }

                        // The root is cast again here and passed first as rootView. The earlier
                        // cast's result goes in second, as clyMusicPop.
                        return new PopMusicMoreBinding((LinearLayout) view, linearLayout, musicItemInnerButton, musicItemInnerButton2, musicItemInnerButton3, musicItemInnerButton4, firstButton, secondButton, thirdButton, fourthButton);
                    }
                }
            }
        }
        // Reached only when one of the four chained findViewById lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopMusicMoreBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params. When attachToParent is true, viewGroup must be non-null
        // because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.pop_music_more, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so if it throws, the root is already in viewGroup.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
