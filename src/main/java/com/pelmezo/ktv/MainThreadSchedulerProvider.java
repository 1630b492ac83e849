/*
 * Supplies RxAndroid's main-thread scheduler as the ObservableProvider for delivering results on
 * the UI thread.
 */
package com.pelmezo.ktv;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainThreadSchedulerProvider implements ObservableProvider {
    @Override
    public Scheduler getObservable() {
        return AndroidSchedulers.mainThread();
    }
}
