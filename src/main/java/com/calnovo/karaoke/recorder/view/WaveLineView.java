package com.calnovo.karaoke.recorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.calnovo.karaoke.recorder.R$styleable;

/**
 * The recording level as moving waves: one thick and two fine lines across the view, pinned at
 * both ends, whose height follows the last volume (0 to 100) while the animation runs.
 */
public class WaveLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int backgroundColor;
    private final float fineLineWidth;
    private final float thickLineWidth;
    private final float moveSpeed;
    private final int samplingSize;
    private final int sensibility;
    private int volume;
    private float amplitude;
    private float phase;
    private long lastFrame;
    private boolean animating;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.WaveLineView);
        backgroundColor = a.getColor(R$styleable.WaveLineView_wlvBackgroundColor, Color.TRANSPARENT);
        fineLineWidth = a.getDimension(R$styleable.WaveLineView_wlvFineLineWidth, 2);
        thickLineWidth = a.getDimension(R$styleable.WaveLineView_wlvThickLineWidth, 6);
        paint.setColor(a.getColor(R$styleable.WaveLineView_wlvLineColor, Color.WHITE));
        // Milliseconds for the waves to move one full cycle.
        moveSpeed = a.getFloat(R$styleable.WaveLineView_wlvMoveSpeed, 1000);
        samplingSize = a.getInt(R$styleable.WaveLineView_wlvSamplingSize, 64);
        // 1 to 10: how high a given volume draws the waves; 5 fills the view at volume 100.
        sensibility = a.getInt(R$styleable.WaveLineView_wlvSensibility, 5);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void startAnim() {
        animating = true;
        lastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        animating = false;
    }

    public void release() {
        stopAnim();
        volume = 0;
        amplitude = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        long now = SystemClock.uptimeMillis();
        phase += (float) (2 * Math.PI * (now - lastFrame) / moveSpeed);
        lastFrame = now;
        float target = Math.min(1f, volume / 100f * sensibility / 5f) * getHeight() / 2f;
        // Eases toward the new height so that the waves do not jump.
        amplitude += (target - amplitude) / 4;
        drawWave(canvas, thickLineWidth, 1f, 0f);
        drawWave(canvas, fineLineWidth, 0.6f, 1.5f);
        drawWave(canvas, fineLineWidth, -0.3f, 3f);
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    private void drawWave(Canvas canvas, float lineWidth, float scale, float offset) {
        path.reset();
        float middle = getHeight() / 2f;
        for (int i = 0; i <= samplingSize; i++) {
            float x = (float) i / samplingSize;
            // The envelope holds both ends of the line on the middle.
            double envelope = Math.pow(Math.sin(Math.PI * x), 2);
            float y = (float) (middle + amplitude * scale * envelope * Math.sin(3 * Math.PI * x + phase + offset));
            if (i == 0) path.moveTo(0, y);
            else path.lineTo(x * getWidth(), y);
        }
        paint.setStrokeWidth(lineWidth);
        canvas.drawPath(path, paint);
    }
}
