package com.pelmezo.ktv;

import java.io.IOException;

/** Hands every call on to the source chosen for a url's scheme. */
public class DataSourceProxy implements CacheDataSource {
    private final CacheDataSource source;
    /** Byte ranges of the request; none of the callers sets them, so they are only kept. */
    private final int[] ranges;

    public DataSourceProxy(CacheDataSource source) {
        this(source, null);
    }

    public DataSourceProxy(CacheDataSource source, int[] ranges) {
        this.source = source;
        this.ranges = ranges;
    }

    @Override
    public int open(String url) throws IOException {
        return source.open(url);
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        return source.read(buffer, offset, size);
    }

    @Override
    public long seek(long position) throws IOException {
        return source.seek(position);
    }

    @Override
    public long getSize() {
        return source.getSize();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public String getSourceUrl() {
        return source.getSourceUrl();
    }

    @Override
    public String getName() {
        return source.getName();
    }
}
