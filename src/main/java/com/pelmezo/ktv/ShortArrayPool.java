package com.pelmezo.ktv;

import java.util.ArrayDeque;

/** Keeps up to maxSize released arrays for reuse; acquire gives null when none is kept. */
public class ShortArrayPool<T> {
    private final ArrayDeque<T> pool = new ArrayDeque<>();
    private final int maxSize;

    public ShortArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized T acquire() {
        return pool.poll();
    }

    public synchronized void release(T item) {
        if (item != null && pool.size() < maxSize) {
            pool.push(item);
        }
    }
}
