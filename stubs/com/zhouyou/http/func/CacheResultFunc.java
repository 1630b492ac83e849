// Stand-in for RxEasyHttp's CacheResultFunc, written for this project: the data of a CacheResult.
package com.zhouyou.http.func;

import com.zhouyou.http.cache.model.CacheResult;

import io.reactivex.functions.Function;

public class CacheResultFunc<T> implements Function<CacheResult<T>, T> {
    @Override
    public T apply(CacheResult<T> result) {
        return result.data;
    }
}
