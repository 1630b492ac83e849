package com.calnovo.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs run() on the main thread once the delay has passed since it was started. Starting again
 * while a run is pending pushes it back when asked to (restart), else keeps the pending one. With
 * repeat set, each run starts the next.
 */
public abstract class Debouncer implements Runnable {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final long delay;
    private boolean pending;
    private boolean repeat;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            pending = false;
            Debouncer.this.run();
            if (repeat) start(false);
        }
    };

    public Debouncer(long delay) {
        this.delay = delay;
    }

    public Debouncer(int delay) {
        this((long) delay);
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public synchronized void start(boolean restart) {
        if (pending && !restart) return;
        HANDLER.removeCallbacks(task);
        pending = true;
        HANDLER.postDelayed(task, delay);
    }

    public void start() {
        start(false);
    }

    public void schedule() {
        start(false);
    }

    public void restart(boolean restart) {
        start(restart);
    }

    public void reset(boolean restart) {
        start(restart);
    }

    public void trigger(boolean restart) {
        start(restart);
    }

    public synchronized void cancel() {
        pending = false;
        HANDLER.removeCallbacks(task);
    }

    public void stop() {
        cancel();
    }
}
