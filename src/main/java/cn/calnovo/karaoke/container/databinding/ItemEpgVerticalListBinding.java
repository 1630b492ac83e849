/*
 * Binds the item_epg_vertical_list layout, a ConstraintLayout root, to typed fields, including a
 * nested ItemMusicButtonMiniBinding for an included subtree. inflate builds and optionally
 * attaches the tree, then calls bind. bind resolves the guideline, the nested binding, four icons,
 * two labels and four music views in that order, and throws with the first missing id's name. The
 * nested binding is created only after its root view has been found.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.calnovo.karaoke.container.R;

public final class ItemEpgVerticalListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.guideline_2.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * A binding object rather than a view; it comes from ItemMusicButtonMiniBinding.bind applied
     * to the view found under R.id.mini_button_binding.
     */
    @NonNull
    public final ItemMusicButtonMiniBinding miniButtonBinding;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final ImageView musicBg;

    @NonNull
    public final ImageView musicPic;

    @NonNull
    public final TextView musicName;

    @NonNull
    public final TextView musicSingerName;

    /**
     * Private; bind passes thirteen references, each one already checked.
     */
    private ItemEpgVerticalListBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull ItemMusicButtonMiniBinding miniButtonBinding,
            @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon, @NonNull TextView firstLabel,
            @NonNull ImageView fourthIcon, @NonNull TextView secondLabel, @NonNull ImageView musicBg, @NonNull ImageView musicPic, @NonNull TextView musicName, @NonNull TextView musicSingerName) {
        this.musicBg = musicBg;
        this.musicPic = musicPic;
        this.musicName = musicName;
        this.musicSingerName = musicSingerName;
        this.rootView = rootView;
        this.guideline = guideline;
        this.miniButtonBinding = miniButtonBinding;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstLabel = firstLabel;
        this.fourthIcon = fourthIcon;
        this.secondLabel = secondLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEpgVerticalListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate from adding the view; the add happens only in the
        // branch below.
        View root = inflater.inflate(R.layout.item_epg_vertical_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpgVerticalListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findViewById may also match the root itself; the four music views further down use
            // ViewBindings, which checks only descendants.
            id = R.id.guideline_2;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            // Only the presence of the included root is checked here; its inner views are resolved
            // by the nested bind call.
            id = R.id.mini_button_binding;
            View miniButton = rootView.findViewById(id);
            if (miniButton == null) {
                break missingId;
            }
            // This call is reached only for a non-null miniButton, and it is not inside the id
            // bookkeeping, so any failure it raises comes from ItemMusicButtonMiniBinding itself.
            ItemMusicButtonMiniBinding miniButtonBinding = ItemMusicButtonMiniBinding.bind(miniButton);

            // Icons use the ids first_icon_2, second_icon_2, third_icon and fourth_icon, while the
            // labels use first_label and second_label.
            id = R.id.first_icon_2;
            ImageView firstIcon = rootView.findViewById(id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.second_icon_2;
            ImageView secondIcon = rootView.findViewById(id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = rootView.findViewById(id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstLabel = rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.fourth_icon;
            ImageView fourthIcon = rootView.findViewById(id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.music_bg;
            // From here on lookups go through ViewBindings.findChildViewById, which returns null
            // when no descendant of the root carries the id.
            ImageView musicBg = ViewBindings.findChildViewById(rootView, id);
            if (musicBg == null) {
              break missingId;
            }
            id = R.id.music_pic;
            ImageView musicPic = ViewBindings.findChildViewById(rootView, id);
            if (musicPic == null) {
              break missingId;
            }
            id = R.id.music_name;
            TextView musicName = ViewBindings.findChildViewById(rootView, id);
            if (musicName == null) {
              break missingId;
            }
            id = R.id.music_singer_name;
            TextView musicSingerName = ViewBindings.findChildViewById(rootView, id);
            if (musicSingerName == null) {
              break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout surfaces as
            // ClassCastException after every lookup succeeded.
            return new ItemEpgVerticalListBinding((ConstraintLayout) rootView, guideline,
                    miniButtonBinding, firstIcon, secondIcon, thirdIcon, firstLabel, fourthIcon,
                    secondLabel, musicBg, musicPic, musicName, musicSingerName);
        }
        // The missing id is reported by resource name; getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
