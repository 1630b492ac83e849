/*
 * One ValueAnimator runs from 0 to 1 linearly, repeats, and invalidates on each frame. onDraw
 * passes its current value as the fraction to the indicator, with the view's size and a shared
 * white paint. The animation runs between attach and detach; with no indicator set the frames are
 * empty.
 */
package cn.calnovo.karaoke.container.view.avloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading animation: draws its indicator over and over, once a second, while it is attached.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Indicator indicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is shared across frames and indicators, so style and alpha carry over to the
        // next draw unless the indicator resets them.
        paint.setColor(Color.WHITE);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame only asks for a redraw; onDraw reads the value itself.
        animator.addUpdateListener(animation -> invalidate());
    }

    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator != null) {
            indicator.draw(canvas, paint, getWidth(), getHeight(), (float) animator.getAnimatedValue());
        }
    }
}
