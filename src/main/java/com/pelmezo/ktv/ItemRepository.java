package com.pelmezo.ktv;

import com.pelmezo.ktv.element.Source2;
import com.pelmezo.ktv.element.SourceProvider;

import io.reactivex.Observable;

/** Where the sources of an element come from. */
public interface ItemRepository {
    Observable<Source2> getItem(SourceProvider key);
}
