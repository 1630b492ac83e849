package com.pelmezo.ktv;

public interface ObservableProvider {
    /**
     * Source of an io.reactivex.Scheduler for subscribers.
     */
    io.reactivex.Scheduler getObservable();
}
