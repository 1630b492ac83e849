/*
 * Radius and opacity both follow fraction: at 0.5 in a 200 by 100 box the disc has radius 25 and
 * alpha 127.
 */
package cn.calnovo.karaoke.container.view.avloading.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.calnovo.karaoke.container.view.avloading.Indicator;

/**
 * A disc that grows from the centre and fades out.
 */
public class PulseIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Paint paint, int width, int height, float fraction) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f * fraction, paint);
    }
}
