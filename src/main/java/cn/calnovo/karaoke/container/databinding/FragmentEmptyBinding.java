/*
 * Binds a layout whose FrameLayout root is also its only exposed view. bind looks nothing up and
 * stores the root as both rootLayout and emptyFrame.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import cn.calnovo.karaoke.container.R;

/**
 * 空布局
 */
public final class FragmentEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout emptyFrame;

    private FragmentEmptyBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout emptyFrame) {
        this.rootLayout = rootLayout;
        this.emptyFrame = emptyFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmptyBinding bind(@NonNull View rootView) {
        // A null rootView fails here, before the cast, with a NullPointerException whose message
        // is "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the root is not a FrameLayout.
        FrameLayout frame = (FrameLayout) rootView;

        // Passing frame twice makes emptyFrame and getRoot() the same view.
        return new FragmentEmptyBinding(frame, frame);
    }
}
