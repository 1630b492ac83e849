/*
 * Text comments drawn on a transparent surface by a thread of their own: surfaceCreated starts a
 * thread that clears the canvas and draws one frame of the lanes every 16 ms, and surfaceDestroyed
 * stops that thread and waits for it to end. Items are handed to the lanes, whose synchronized
 * methods let the main and draw threads share them.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The text comment layer drawn on a transparent surface by its own thread, about 60 frames a
 * second while the surface exists.
 */
public class DanmuSurfaceViewText extends SurfaceView implements DanmuViewAction, SurfaceHolder.Callback, Runnable {

    private final DanmuLanes lanes = new DanmuLanes();
    private volatile Thread drawThread;

    public DanmuSurfaceViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Places the surface above the window, and the translucent format lets what lies below
        // show through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    /** The comments are made at this scale already (DanmuItem.initSpecSize); the layer keeps none. */
    public void setCustomScale(float scale) {
    }

    @Override
    public void addItemToHead(DanmuItem item) {
        lanes.addToHead(getContext(), item);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawThread = new Thread(this, "danmu");
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Thread thread = drawThread;
        // Cleared before the interrupt so the loop check fails even if the thread is not sleeping;
        // join then waits so no frame is drawn after the surface is gone.
        drawThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        while (drawThread == Thread.currentThread()) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // Each frame starts from a fully transparent canvas, otherwise earlier positions
                // of the comments would remain.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                lanes.drawFrame(canvas, getWidth(), getHeight());
                getHolder().unlockCanvasAndPost(canvas);
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
