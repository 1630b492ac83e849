package cn.calnovo.karaoke.container.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer whose callbacks all default to doing nothing; subclasses override the ones they
 * need. Java, so that Kotlin subclasses may take the value as nullable or not.
 */
public class SimpleObserver<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
