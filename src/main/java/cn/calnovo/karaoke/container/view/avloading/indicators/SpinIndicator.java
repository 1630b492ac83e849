/*
 * Strokes a 270-degree arc whose start angle goes from 0 to 360 with fraction; the stroke is a
 * tenth of the smaller side, 10px for 200 by 100.
 */
package cn.calnovo.karaoke.container.view.avloading.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.calnovo.karaoke.container.view.avloading.Indicator;

/**
 * A three-quarter ring turning once a cycle.
 */
public class SpinIndicator extends Indicator {

    private final RectF bounds = new RectF();

    @Override
    public void draw(Canvas canvas, Paint paint, int width, int height, float fraction) {
        float stroke = Math.min(width, height) / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(255);
        // Insetting by a full stroke on each side keeps the stroke inside the view.
        bounds.set(stroke, stroke, width - stroke, height - stroke);
        canvas.drawArc(bounds, 360 * fraction, 270, false, paint);
    }
}
