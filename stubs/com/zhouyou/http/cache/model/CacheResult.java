// Stand-in for RxEasyHttp's CacheResult, written for this project: data from the network or the disk cache.
package com.zhouyou.http.cache.model;

public class CacheResult<T> {
    public T data;

    public CacheResult(T data) {
        this.data = data;
    }
}
