package cn.calnovo.karaoke.container.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's Glide request manager: what Glide.with hands back once GlideConfig is registered
 * (com.bumptech.glide.GeneratedAppGlideModuleImpl builds it), so that GlideUtil may cast to it.
 */
public class ImageRequest extends RequestManager {
    public ImageRequest(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                        @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
