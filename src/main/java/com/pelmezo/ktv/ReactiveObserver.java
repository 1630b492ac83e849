/*
 * Base type for RxJava disposable observers, adding no members of its own.
 */
package com.pelmezo.ktv;

public abstract class ReactiveObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
}
