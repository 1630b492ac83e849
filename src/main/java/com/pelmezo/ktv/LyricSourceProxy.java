/*
 * Adapts a ResourceStore to the DownloadSource interface by passing each load call, with its
 * StoreSource, straight to the wrapped store and returning its Observable.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.element.StoreSource;

public class LyricSourceProxy implements DownloadSource {

    private final ResourceStore source;

    public LyricSourceProxy(ResourceStore source) {
        this.source = source;
    }

    @Override
    public io.reactivex.Observable<StoreSource> load(StoreSource file) {
        return source.load(file);
    }


}
