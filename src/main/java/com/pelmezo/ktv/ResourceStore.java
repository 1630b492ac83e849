/*
 * A store of resources addressed by URL, with a readiness check, RxJava loading, file lookup, an
 * existence check and removal by URL or hash.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.element.StoreSource;

import java.io.File;

public interface ResourceStore {
    boolean isReady();

    io.reactivex.Observable<StoreSource> load(StoreSource resource);

    File getFile(String url);

    boolean exists(String url);

    void remove(String urlOrHash);
}
