package com.pelmezo.ktv;

import java.io.IOException;

/** A media byte source: open it on a url, then read and seek; getSize is -1 or 0 when unknown. */
public interface CacheDataSource {
    int open(String url) throws IOException;

    int read(byte[] buffer, int offset, int size) throws IOException;

    /** Moves the read position; returns it, or a negative value on failure. */
    long seek(long position) throws IOException;

    long getSize();

    void close() throws IOException;

    default String getSourceUrl() {
        return null;
    }

    default String getName() {
        return getClass().getSimpleName();
    }
}
