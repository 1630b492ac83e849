/*
 * Times frame redraws for a drawable. tick feeds a frame timestamp into a serialized processor
 * whose map step runs on a shared pool of threads named "apng-render". There the drawable is asked
 * for the delay to its next frame and this Runnable is scheduled on it for that moment; run then
 * invalidates the drawable if it is visible and playing.
 */
package com.pelmezo.ktv;

import android.os.SystemClock;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApngRenderScheduler implements Runnable {
    private FlowableProcessor<Long> frameProcessor;
    private Recyclable drawable;

    /**
     * Static, so every scheduler shares one cached pool that creates threads on demand and reuses
     * idle ones.
     */
    private static Executor renderExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "apng-render");
        }
    });

    private static Scheduler scheduler = Schedulers.from(renderExecutor);

    public ApngRenderScheduler(Recyclable drawable) {
        this.drawable = drawable;
        setupPipeline();
    }

    private void setupPipeline(){
        // toSerialized lets tick be called from several threads, since their onNext calls are then
        // serialized.
        frameProcessor = PublishProcessor.<Long>create().toSerialized();
        // subscribe() has no error handler, so an exception in apply ends the stream and later
        // ticks have no effect.
        frameProcessor
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long currentFrameTimestamp) throws Exception {
                        if(!drawable.isRunning()){
                            // A drawable that is not running gets nothing scheduled; the returned
                            // value is dropped by the empty subscribe.
                            return -1L;
                        }
                        final long elapsedTime = SystemClock.uptimeMillis() - currentFrameTimestamp;
                        long delay = drawable.nextFrameDelay(elapsedTime);
                        // When more time has passed than the next frame needs, the redraw runs at
                        // once; a delay of -20 becomes 0.
                        if (delay < 0) {
                            delay = 0;
                        }
                        drawable.scheduleSelf(ApngRenderScheduler.this,SystemClock.uptimeMillis() + delay);
                        return delay;
                    }
                })
                .subscribe();
    }

    @Override
    public void run() {
        if(drawable.isVisible() && drawable.isPlaying()){
            drawable.invalidateSelf();
            drawable.invalidated = true;
        }
    }

    public void tick(Long currentFrameTimestamp) {
        frameProcessor.onNext(currentFrameTimestamp);
    }

}
