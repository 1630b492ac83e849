// Stand-in for RxEasyHttp's BaseSubscriber, written for this project: an observer whose failures
// arrive as ApiExceptions.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
