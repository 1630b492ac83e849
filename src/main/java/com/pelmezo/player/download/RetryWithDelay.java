/*
 * Retry policy for Observable.retryWhen. Each error from the source maps to a timer or to an
 * error. The timer's emission triggers a resubscription after the delay; the error ends the
 * sequence.
 */
package com.pelmezo.player.download;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * Observable具备重试逻辑
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts across every error this instance handles, not per subscription.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;//最大尝试次数
        this.delayMillis = delayMillis;//延时时间
    }

    @Override
    public Observable<?> apply(
            Observable<? extends Throwable> attempts) throws Exception {
        return attempts
                .flatMap(new Function<Throwable, Observable<?>>() {

                    @Override
                    public Observable<?> apply(Throwable throwable) throws Exception {
                        // Only SocketTimeoutException is retried, and only it increments the
                        // count; with maxRetries 3, the fourth timeout is passed on as an error.
                        if ((throwable instanceof SocketTimeoutException) &&
                                ++retryCount <= maxRetries) {

                            Log.d("RetryWithDelay", "get error, it will try after "
                                    + delayMillis + " millisecond, retry count " + retryCount);

                            return Observable.timer(delayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        return Observable.error(throwable);
                    }
                });
    }
}
