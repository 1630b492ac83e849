/*
 * Mutable holder of one value of type T, set through setValue and open to subclasses.
 */
package com.pelmezo.ktv;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generic holder for any types.
 */
public class ValueHolder<T> implements ValueHolder2<T> {
    protected T value;

    static {
        new AtomicInteger(0);
    }

    public void setValue(T v) {
        value = v;
    }
}
