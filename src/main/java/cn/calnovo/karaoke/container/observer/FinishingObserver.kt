/*
 * Disposable RxJava observer that calls the overridable onFinish on both completion and error;
 * onNext does nothing unless a subclass overrides it.
 */
package cn.calnovo.karaoke.container.observer

import io.reactivex.observers.DisposableObserver

/**
 * 完成或出错时回调 onFinish
 */
open class FinishingObserver<T> : DisposableObserver<T>() {
    override fun onComplete() {
        onFinish()
    }

    override fun onError(e: Throwable) {
        onFinish()
    }

    override fun onNext(result: T) {

    }

    /**
     * 完成
     */
    open fun onFinish(){

    }
}
