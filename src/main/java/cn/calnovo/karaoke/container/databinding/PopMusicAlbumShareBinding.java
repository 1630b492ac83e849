/*
 * Exposes a FrameLayout root through the ViewBinding contract. It has no bind or inflate factory
 * and no child-view fields.
 */
package cn.calnovo.karaoke.container.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopMusicAlbumShareBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
