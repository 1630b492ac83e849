/*
 * Radio button that, while checked, draws a corner badge bitmap over its top-right corner. The
 * badge is decoded and, if needed, rescaled lazily on the first checked draw, using the measured
 * size, and kept until the view is detached, when it is recycled and cleared so the next checked
 * draw decodes it again.
 */
package cn.calnovo.karaoke.container.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.util.BitmapUtil;

/**
 * 带角标的RadioButton
 */
public class SubscriptRadioButton extends FlowRadioButton {
    private Bitmap indicatorBitmap;
    private float bitmapX;
    private float bitmapY;
    private Paint paint;

    public SubscriptRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void prepareIndicator() {
        if (indicatorBitmap == null) {
            indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.classify_checked);
            // Ratio of badge width to view height; the badge is kept as is when this is between
            // 0.45 and 0.55.
            float scale = 1f * indicatorBitmap.getWidth() / getMeasuredHeight();
            // Otherwise it is scaled by half the view height over its height; a 100 px tall view
            // with a 40 px badge gives 50 / 40 = 1.25.
            if (scale < 0.45f || scale > 0.55f)
                indicatorBitmap = BitmapUtil.Companion.getLazyInstance().scaleBitmapUniform(
                        indicatorBitmap, 1f * getMeasuredHeight() / 2 / indicatorBitmap.getHeight());
            // Right edge of the badge meets the view's right edge, top edges aligned.
            bitmapX = getMeasuredWidth() - indicatorBitmap.getWidth();
            bitmapY = 0;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
            // Cleared so prepareIndicator decodes a fresh bitmap if the view is drawn checked
            // after reattaching.
            indicatorBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            prepareIndicator();
            // Covers a badge recycled while still referenced, skipping the draw instead of drawing
            // a recycled bitmap.
            if (indicatorBitmap == null || indicatorBitmap.isRecycled()) return;
            canvas.drawBitmap(indicatorBitmap, bitmapX, bitmapY, paint);
        }
    }
}
