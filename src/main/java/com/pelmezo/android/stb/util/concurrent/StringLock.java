package com.pelmezo.android.stb.util.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** A lock per name: callers holding different names don't wait for each other. */
public class StringLock {
    private final Map<String, ReentrantLock> locks = new HashMap<>();
    private final Map<String, Integer> holders = new HashMap<>();

    public void lock(String name) {
        ReentrantLock lock;
        synchronized (this) {
            lock = locks.get(name);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(name, lock);
            }
            Integer n = holders.get(name);
            holders.put(name, n == null ? 1 : n + 1);
        }
        lock.lock();
    }

    public void unlock(String name) {
        synchronized (this) {
            ReentrantLock lock = locks.get(name);
            if (lock == null) {
                return;
            }
            lock.unlock();
            int n = holders.get(name) - 1;
            if (n == 0) {
                holders.remove(name);
                locks.remove(name);
            } else {
                holders.put(name, n);
            }
        }
    }
}
