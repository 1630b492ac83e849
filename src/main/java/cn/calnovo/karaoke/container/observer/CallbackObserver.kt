/*
 * RxJava observer base in which both completion and error end in one onFinish hook; subclasses
 * override onNext for results and onFinish for work that must run either way.
 */
package cn.calnovo.karaoke.container.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * callback
 */
open class CallbackObserver<T> : Observer<T> {
    override fun onComplete() {
        onFinish()
    }

    override fun onSubscribe(d: Disposable) {
        // Empty implementation...
    }

    override fun onError(e: Throwable) {
        onFinish()
    }

    override fun onNext(result: T) {
        // Empty implementation...
    }

    /**
     * 完成
     */
    open fun onFinish(){

    }
}
