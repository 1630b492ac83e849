package com.pelmezo.ktv;

public interface ObservableProvider {
    /**
     * Source of an io.reactivex.x for subscribers.
     */
    io.reactivex.x getObservable();
}
