// Stand-in for RxEasyHttp's RxUtil, written for this project: where a request runs and its answers arrive.
package com.zhouyou.http.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /** Runs on the subscribing thread (a synchronous request), answers on the main thread. */
    public static <T> ObservableTransformer<T, T> _main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Runs on the IO scheduler, answers on the main thread. */
    public static <T> ObservableTransformer<T, T> _io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
