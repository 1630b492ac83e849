// Stand-in for RxEasyHttp's RetryExceptionFunc, written for this project: repeats a request that failed
// on the connection or with an HTTP error status, up to count times, waiting delay milliseconds and
// increaseDelay more for each further try.
package com.zhouyou.http.func;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

public class RetryExceptionFunc implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryExceptionFunc(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        final int[] tries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Throwable e) {
                if (!(e instanceof IOException || e instanceof HttpException) || tries[0] >= count) return Observable.error(e);
                return Observable.timer(delay + increaseDelay * tries[0]++, TimeUnit.MILLISECONDS);
            }
        });
    }
}
