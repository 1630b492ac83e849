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

/**
 * Binding for the more-options popup. clyMusicPop is the root LinearLayout, and the four buttons
 * are required children.
 */
public final class PopMusicMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout clyMusicPop;
    @NonNull
    public final MusicItemInnerButton itemMusicPopOrder;
    @NonNull
    public final MusicItemInnerButton itemMusicPopShare;
    @NonNull
    public final MusicItemInnerButton itemMusicPopSing;
    @NonNull
    public final MusicItemInnerButton itemMusicPopTop;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MusicItemInnerButton firstButton;

    @NonNull
    public final MusicItemInnerButton secondButton;

    @NonNull
    public final MusicItemInnerButton thirdButton;

    @NonNull
    public final MusicItemInnerButton fourthButton;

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
        // The root cast runs before any lookup. A root that is not a LinearLayout fails with
        // ClassCastException before any button is checked.
        LinearLayout linearLayout = (LinearLayout) view;
        // i names the first missing button in the exception. Buttons after a missing one are never
        // looked up.
        int i = 2131297020;
        MusicItemInnerButton musicItemInnerButton = (MusicItemInnerButton) view.findViewById(2131297020);
        if (musicItemInnerButton != null) {
            i = 2131297026;
            MusicItemInnerButton musicItemInnerButton2 = (MusicItemInnerButton) view.findViewById(2131297026);
            if (musicItemInnerButton2 != null) {
                i = 2131297030;
                MusicItemInnerButton musicItemInnerButton3 = (MusicItemInnerButton) view.findViewById(2131297030);
                if (musicItemInnerButton3 != null) {
                    i = 2131297033;
                    MusicItemInnerButton musicItemInnerButton4 = (MusicItemInnerButton) view.findViewById(2131297033);
                    if (musicItemInnerButton4 != null) {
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

                        // view is cast again here, so both of the first two arguments are the same
                        // root object.
                        return new PopMusicMoreBinding((LinearLayout) view, linearLayout, musicItemInnerButton, musicItemInnerButton2, musicItemInnerButton3, musicItemInnerButton4, firstButton, secondButton, thirdButton, fourthButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PopMusicMoreBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout params. When z is true, viewGroup must be non-null
        // because addView is called on it.
        View inflate = layoutInflater.inflate(2131493188, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
