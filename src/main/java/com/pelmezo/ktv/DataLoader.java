package com.pelmezo.ktv;

import com.pelmezo.ktv.element.Source2;
import com.pelmezo.ktv.element.SourceProvider;

import io.reactivex.Observable;

/** Makes the sources of an element ready, one by one. */
public interface DataLoader {
    Observable<Source2> load(SourceProvider provider);
}
