/*
 * Shared ThreadExecutor backed by a single ThreadPoolExecutor, created lazily through a holder
 * class; execute just forwards each task to that pool.
 */
package com.pelmezo.ktv;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPool implements ThreadExecutor
{
    private final ThreadPoolExecutor executor;

    public static CachedThreadPool getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void execute(@NonNull Runnable r)
    {
        executor.execute(r);
    }

    /**
     * The JVM runs this class's initializer on the first getInstance call, building the pool once,
     * on demand.
     */
    private static class InstanceHolder
    {
        private static CachedThreadPool INSTANCE = new CachedThreadPool();
    }

    private CachedThreadPool()
    {
        // Seven core threads, a maximum of ten, a ten-second keep-alive for threads above the core
        // count, and an unbounded FIFO queue.
        executor = new ThreadPoolExecutor(7,
                10,
                10L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());
    }

    private static class NamedThreadFactory implements ThreadFactory
    {
        private int threadCount = 0;

        @Override
        public Thread newThread(@NonNull Runnable r)
        {
            // Names threads android_0, android_1 and so on in creation order.
            return new Thread(r, "android_" + threadCount++);
        }
    }
}
