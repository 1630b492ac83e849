package com.pelmezo.ktv;

import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.SourceProvider;

import io.reactivex.Observable;

/** Makes the sources of an element ready, one by one. */
public interface DataLoader {
    Observable<Source> load(SourceProvider provider);
}
