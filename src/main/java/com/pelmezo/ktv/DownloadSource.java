package com.pelmezo.ktv;

import com.pelmezo.ktv.element.StoreSource;

import io.reactivex.Observable;

/** Brings a stored resource to this device: the source it emits names the local file. */
public interface DownloadSource {
    Observable<StoreSource> load(StoreSource source);
}
