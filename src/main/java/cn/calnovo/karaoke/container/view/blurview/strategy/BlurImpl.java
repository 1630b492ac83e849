package cn.calnovo.karaoke.container.view.blurview.strategy;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Call init before blur. blur reuses the allocations that init sized from its bitmap, and release
 * frees them.
 */
public interface BlurImpl {

    /**
     * Prepare for blurring
     */
    boolean init(Context context, Bitmap scaledBitmap, float radius);

    /**
     * execute blurring
     *
     * @param src    source bitmap
     * @param target out bitmap
     */
    void blur(Bitmap src, Bitmap target);

    /**
     * Release resources
     */
    void release();

}
