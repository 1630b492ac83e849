/*
 * Binds the browse album layout, which has a FrameLayout root. inflate builds it from
 * R.layout.fragment_browse_album. bind then finds the album frame and album list, and both are
 * required. If either is missing, binding fails with a NullPointerException naming the first
 * missing id.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

/**
 * 浏览专辑Fragment布局
 */
public final class FragmentBrowseAlbumBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout albumFrame;

    @NonNull
    public final RecyclerView albumList;

    /**
     * Called only from bind, once both children have been found.
     */
    private FragmentBrowseAlbumBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout albumFrame,
            @NonNull RecyclerView albumList) {
        this.rootLayout = rootLayout;
        this.albumFrame = albumFrame;
        this.albumList = albumList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shortcut for an unattached binding with no parent. The caller adds getRoot() to a container
     * itself.
     */
    @NonNull
    public static FragmentBrowseAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the result is the layout root, then adds it to parent when
     * asked. parent must be non-null if attachToParent is true.
     */
    @NonNull
    public static FragmentBrowseAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_browse_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBrowseAlbumBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps past the return to the exception, with id holding the view that was
        // missing.
        missingId: {
            id = R.id.fragment_browse_album_frame;
            FrameLayout albumFrame = rootView.findViewById(id);
            if (albumFrame == null) {
                break missingId;
            }

            id = R.id.fragment_browse_album_list;
            RecyclerView albumList = rootView.findViewById(id);
            if (albumList == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or the cast throws ClassCastException.
            return new FragmentBrowseAlbumBinding((FrameLayout) rootView, albumFrame, albumList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
