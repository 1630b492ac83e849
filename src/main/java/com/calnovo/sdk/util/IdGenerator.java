/*
 * The counter starts at 0 and increments atomically, so the first id is 1.
 */
package com.calnovo.sdk.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process.
 */
public class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong();

    public static long generate() {
        return NEXT.incrementAndGet();
    }
}
