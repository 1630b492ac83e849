/*
 * Maps each upstream error to a timer of retryDelaySeconds seconds, which triggers a
 * resubscription, up to maxRetries times or without limit when maxRetries is negative; the first
 * error past the limit is re-emitted.
 */
package cn.calnovo.karaoke.container.observer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * rxjava 延迟重试操作
 */
open class RetryWithDelay(private val maxRetries :Int,
                     val retryDelaySeconds: Long) : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * Kept across every stream this instance handles and never reset. With maxRetries = 2, errors
     * one and two raise it to 1 and 2 and wait, and error three makes it 3 and fails.
     */
    private var retryCount = 0
    @Throws(Exception::class)
    override fun apply(attempts: Observable<Throwable>): ObservableSource<*> {
        return attempts.flatMap { throwable ->
            if (maxRetries<0){
                Observable.timer(retryDelaySeconds, TimeUnit.SECONDS)
            }else if (++retryCount <= maxRetries) {
                Observable.timer(retryDelaySeconds, TimeUnit.SECONDS)
            } else Observable.error<Any>(throwable)
        }
    }

    companion object
}
