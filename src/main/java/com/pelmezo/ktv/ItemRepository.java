package com.pelmezo.ktv;

import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.SourceProvider;

import io.reactivex.Observable;

/** Where the sources of an element come from. */
public interface ItemRepository {
    Observable<Source> getItem(SourceProvider key);
}
