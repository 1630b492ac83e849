package com.pelmezo.android.stb.util.concurrent;

import android.os.Handler;

/**
 * One handler shared by its users: the first acquire creates it, and when the last user releases
 * it, its looper quits after idleMillis unless someone acquires it again before then.
 */
public abstract class SharedHandlerHolder<T extends Handler> {
    private final long idleMillis;
    private T handler;
    private int users;
    private final Runnable quit = new Runnable() {
        @Override
        public void run() {
            synchronized (SharedHandlerHolder.this) {
                if (users == 0 && handler != null) {
                    handler.getLooper().quitSafely();
                    handler = null;
                }
            }
        }
    };

    public SharedHandlerHolder(long idleMillis) {
        this.idleMillis = idleMillis;
    }

    protected abstract T createHandler();

    public synchronized T acquire() {
        if (handler == null) {
            handler = createHandler();
        }
        handler.removeCallbacks(quit);
        users++;
        return handler;
    }

    public synchronized void release() {
        if (users > 0 && --users == 0 && handler != null) {
            handler.postDelayed(quit, idleMillis);
        }
    }
}
