package cn.calnovo.karaoke.container.observer

import io.reactivex.observers.DisposableObserver

/**
 * 空实现，按需重写
 */
open class SimpleObserver<T> : DisposableObserver<T>() {
    override fun onNext(t: T) {

    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }
}
