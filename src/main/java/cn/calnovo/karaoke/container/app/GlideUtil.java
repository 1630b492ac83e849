/*
 * Static entry points that return Glide's request manager for an activity, context, view or
 * fragment, cast to ImageRequest so callers get that type directly.
 */
package cn.calnovo.karaoke.container.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideUtil {

    /**
     * The cast only succeeds when the manager Glide returns is an ImageRequest instance.
     */
    @NonNull
    public static ImageRequest withActivity(@NonNull Activity activity) {
        return (ImageRequest) Glide.with(activity);
    }

    @NonNull
    public static ImageRequest withContext(@NonNull Context context) {
        return (ImageRequest) Glide.with(context);
    }

    @NonNull
    public static ImageRequest withView(@NonNull View view) {
        return (ImageRequest) Glide.with(view);
    }

    @NonNull
    public static ImageRequest withFragment(@NonNull Fragment fragment) {
        return (ImageRequest) Glide.with(fragment);
    }
}
