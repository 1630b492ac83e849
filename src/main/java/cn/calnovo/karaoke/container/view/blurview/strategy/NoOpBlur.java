/*
 * Blur strategy that does nothing: init returns false to report no blurring, while blur and
 * release leave bitmaps untouched.
 */
package cn.calnovo.karaoke.container.view.blurview.strategy;

import android.content.Context;
import android.graphics.Bitmap;

public class NoOpBlur implements BlurImpl {

    public void blur(Bitmap src, Bitmap dst) {
    }

    public void release() {
    }

    public boolean init(Context context, Bitmap src, float radius) {
        return false;
    }
}
