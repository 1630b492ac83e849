// Stand-in for RxEasyHttp's RxCache, written for this project: puts a request's answers through the
// disk cache as its CacheMode says.
package com.zhouyou.http.cache;

import com.alibaba.fastjson.JSON;
import com.zhouyou.http.cache.core.CacheCore;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.model.ApiResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class RxCache {
    public final CacheCore cacheCore;
    private final String cacheKey;
    private final long cacheTime;

    public RxCache(CacheCore cacheCore, String cacheKey, long cacheTime) {
        this.cacheCore = cacheCore;
        this.cacheKey = cacheKey;
        this.cacheTime = cacheTime;
    }

    /**
     * Turns the network's answers into CacheResults, storing their data under this cache's key and
     * adding the stored copy where the mode says; type is the data's type, for reading it back. After
     * a stored copy was given, a failed connection ends the answers quietly.
     */
    public <T> ObservableTransformer<ApiResult<T>, CacheResult<T>> transformer(final CacheMode mode, final Type type) {
        return new ObservableTransformer<ApiResult<T>, CacheResult<T>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(Observable<ApiResult<T>> upstream) {
                final Observable<CacheResult<T>> remote = upstream.map(new Function<ApiResult<T>, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(ApiResult<T> result) {
                        return new CacheResult<>(result.getData());
                    }
                });
                if (mode == CacheMode.NO_CACHE) return remote;
                final Observable<CacheResult<T>> stored = remote.doOnNext(new Consumer<CacheResult<T>>() {
                    @Override
                    public void accept(CacheResult<T> result) {
                        if (result.data != null) cacheCore.save(cacheKey, result.data);
                    }
                });
                if (mode == CacheMode.FIRSTREMOTE) {
                    return stored.onErrorResumeNext(new Function<Throwable, ObservableSource<CacheResult<T>>>() {
                        @Override
                        public ObservableSource<CacheResult<T>> apply(Throwable e) {
                            T cached = cacheCore.load(type, cacheKey, cacheTime);
                            return cached == null ? Observable.<CacheResult<T>>error(e) : Observable.just(new CacheResult<>(cached));
                        }
                    });
                }
                return Observable.defer(new Callable<ObservableSource<CacheResult<T>>>() {
                    @Override
                    public ObservableSource<CacheResult<T>> call() {
                        final T cached = cacheCore.load(type, cacheKey, cacheTime);
                        if (cached == null) return stored;
                        // Sameness is judged here by fastjson's JSON text of the data, unlike
                        // RxEasyHttp, whose distinct mode compares an MD5 of the data's
                        // toString().
                        final String cachedJson = JSON.toJSONString(cached);
                        return Observable.just(new CacheResult<>(cached)).concatWith(stored.filter(new Predicate<CacheResult<T>>() {
                            @Override
                            public boolean test(CacheResult<T> result) {
                                // A network answer with null data can pass here, unlike
                                // RxEasyHttp, which drops results whose data is null.
                                if (result.data == null) return mode != CacheMode.CACHEANDREMOTEDISTINCTDATA1;
                                return !cachedJson.equals(JSON.toJSONString(result.data));
                            }
                        }).onErrorResumeNext(new Function<Throwable, ObservableSource<CacheResult<T>>>() {
                            @Override
                            public ObservableSource<CacheResult<T>> apply(Throwable e) {
                                return e instanceof IOException ? Observable.<CacheResult<T>>empty() : Observable.<CacheResult<T>>error(e);
                            }
                        }));
                    }
                });
            }
        };
    }
}
