/*
 * setCount triggers a remeasure, while setSelected only redraws. The size depends on count alone,
 * with each dot in a cell 2 × DOT pixels wide.
 */
package com.calnovo.epg.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dots, one per banner page, the current one in the selected colour.
 */
public class DotIndicator extends View {
    private static final int DOT = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int selectedColor;
    private int count;
    private int selected;

    public DotIndicator(Context context) {
        super(context);
    }

    public DotIndicator setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public DotIndicator setSelectedIndicatorColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    /**
     * A position outside 0 to count - 1 leaves every dot in the normal colour.
     */
    public void setSelected(int position) {
        this.selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, so 5 dots measure 120 × 24 pixels.
        setMeasuredDimension(count * DOT * 2, DOT * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColor : color);
            // Dot i is centred at 12 + i * 24 with radius 6, so dot 2 sits at x = 60.
            canvas.drawCircle(DOT + i * DOT * 2, DOT, DOT / 2f, paint);
        }
    }
}
