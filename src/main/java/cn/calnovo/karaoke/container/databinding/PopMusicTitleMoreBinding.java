/*
 * Binds a layout whose root is a LinearLayout holding two required LinearLayout children, looked
 * up by the share and like ids. inflate creates the view tree without attaching it, adds it to the
 * parent itself when asked, and then hands the root to bind, which does the lookups and builds the
 * instance.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.calnovo.karaoke.container.R;

public final class PopMusicTitleMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    private PopMusicTitleMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
            @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout) {
        this.rootView = rootView;
        this.layout = layout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopMusicTitleMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the inflated root itself rather
        // than the parent, which is what bind needs; the root is added to the parent by hand
        // afterwards.
        View root = inflater.inflate(R.layout.pop_music_title_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopMusicTitleMoreBinding bind(@NonNull View rootView) {
        // The root doubles as the layout field, so a root that is not a LinearLayout fails here
        // with a ClassCastException before any id is checked.
        LinearLayout layout = (LinearLayout) rootView;

        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.share;
            LinearLayout firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.like;
            LinearLayout secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            return new PopMusicTitleMoreBinding((LinearLayout) rootView, layout, firstLayout,
                    secondLayout);
        }
        // Reached only through a break, so id is the first lookup that came back null and the
        // message names that view, for example the like id when share was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
