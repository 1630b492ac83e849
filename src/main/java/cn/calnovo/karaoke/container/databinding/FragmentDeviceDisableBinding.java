/*
 * Binds the device disable layout, which has three required text views under a FrameLayout root.
 * inflate builds it from R.layout.fragment_device_disable and calls bind. bind throws a
 * NullPointerException naming the first id not found, and otherwise returns a binding holding all
 * three.
 */
package cn.calnovo.karaoke.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.container.R;

/**
 * 设备禁用Fragment布局
 */
public final class FragmentDeviceDisableBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Reached only through bind, after all three text views have been found.
     */
    private FragmentDeviceDisableBinding(@NonNull FrameLayout rootLayout, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentDeviceDisableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, and attaching is done by hand
        // below. parent must therefore be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_device_disable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceDisableBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order one, two, three. If two and three are both absent, the message
        // names fragment_device_disable_two.
        missingId: {
            id = R.id.fragment_device_disable_one;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.fragment_device_disable_two;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.fragment_device_disable_three;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new FragmentDeviceDisableBinding((FrameLayout) rootView, firstText, secondText, thirdText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
