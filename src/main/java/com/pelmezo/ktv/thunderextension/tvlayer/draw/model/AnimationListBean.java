/*
 * Cycles through a list of drawables, showing each for its own duration, by scheduling itself as a
 * Runnable through the Drawable.Callback it is given. No frame is chosen until the first draw:
 * that call picks frame 0, which invalidates and schedules run. Each run then advances to the next
 * index and reschedules, wrapping to 0 unless oneshot is set, in which case the last frame stays
 * shown. draw paints the current item's drawable, and stop removes the pending run.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.pelmezo.android.stb.util.log.Logger;

import java.util.List;

public class AnimationListBean extends DrawCommonBean implements Runnable, Animatable {

    static class AnimationItem {
        final Drawable bean;
        final int duration;

        AnimationItem(Drawable bean, int duration) {
            this.bean = bean;
            this.duration = duration;
        }
    }

    List<AnimationItem> items;
    boolean oneshot;

    /**
     * -1 means no frame has been chosen yet; draw relies on this to start the cycle.
     */
    private int mIndex = -1;
    final Drawable.Callback scheduler;

    public AnimationListBean(Drawable.Callback cb) {
        scheduler = cb;
    }

    private void nextFrame() {
        // With 3 items and mIndex 2, next is 3: a looping list wraps to 0, while a oneshot list
        // returns here, so nothing more is scheduled and mIndex stays at 2.
        int next = mIndex + 1;
        if (next >= items.size()) {
            if (oneshot) {
                return;
            }
            next = 0;
        }
        setFrame(next);
    }

    /**
     * <p>Shows the given frame and schedules the next one after its duration.</p>
     *
     * @param frame The new frame to be displayed.
     */
    private void setFrame(int frame) {
        mIndex = frame;
        AnimationItem item = items.get(frame);
        if (item == null) {
            return;
        }

        // invalidateDrawable asks for a redraw. Scheduling this object as the Runnable makes run
        // fire after item.duration ms on the uptime clock, which keeps the cycle going.
        if (scheduler != null) {
            scheduler.invalidateDrawable(this);
            scheduler.scheduleDrawable(this, this, SystemClock.uptimeMillis() + item.duration);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Logger.d("draw index " +  mIndex);
        if (mIndex < 0) {
            if (items != null) {
                if (items.size() == 0) {
                    return;
                }
            } else {
                return;
            }
            // The first draw paints nothing itself; frame 0 appears on the redraw that setFrame
            // requests.
            if (scheduler != null) {
                setFrame(0);
            }
            return;
        }

        Drawable bean = items.get(mIndex).bean;
        if (bean != null) {
            bean.draw(canvas);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Removing the pending run halts the cycle, and mIndex keeps the frame it was on.
        unsheduleSelf();
    }

    public void unsheduleSelf() {
        if (scheduler != null) {
            scheduler.unscheduleDrawable(this, this);
        }
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void run() {
        nextFrame();
    }
}
