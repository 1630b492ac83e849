/*
 * Implements ViewBinding for a ConstraintLayout root, and getRoot simply returns the value held in
 * the rootView field.
 */
package cn.calnovo.karaoke.container.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemEpgMusicListBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
