package cn.calnovo.karaoke.container.view.avloading;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One frame of an AVLoadingIndicatorView animation.
 */
public abstract class Indicator {

    /**
     * Draws the frame at fraction (0 to 1, repeating) into a width by height box.
     */
    public abstract void draw(Canvas canvas, Paint paint, int width, int height, float fraction);
}
