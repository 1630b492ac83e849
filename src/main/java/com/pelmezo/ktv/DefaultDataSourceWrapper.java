/*
 * Adapts a CacheDataSource to MediaDataSource's position-based reads. setSource must come first,
 * because readAt and getSize give -1 while no source is set, and again after close. Every method
 * holds the object's lock, so position and source change together.
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.thunderstream.MediaRequest;

import java.io.IOException;

/** Reads at the position the player asks for, seeking the source only when it isn't there. */
public class DefaultDataSourceWrapper extends DataSourceWrapper {
    private CacheDataSource source;
    private long position = -1;

    @Override
    public synchronized void setSource(CacheDataSource source, MediaRequest request) throws IOException {
        this.source = source;
        if (source.open(request.getUrl().getUrl()) < 0) {
            throw new IOException("cannot open " + request.getUrl());
        }
        position = 0;
    }

    @Override
    public synchronized int readAt(long at, byte[] buffer, int offset, int size) throws IOException {
        if (source == null) {
            return -1;
        }
        if (size == 0) {
            return 0;
        }
        // A read that continues the last one skips the seek: after 4096 bytes are read at 0,
        // position is 4096.
        if (at != position) {
            if (source.seek(at) < 0) {
                return -1;
            }
            position = at;
        }
        int n = source.read(buffer, offset, size);
        if (n > 0) {
            position += n;
        }
        // The player gets -1, end of data, when the source read returns 0 bytes.
        return n == 0 ? -1 : n;
    }

    @Override
    public synchronized long getSize() {
        if (source == null) {
            return -1;
        }
        long size = source.getSize();
        return size > 0 ? size : -1;
    }

    @Override
    public synchronized void close() throws IOException {
        if (source != null) {
            source.close();
            source = null;
        }
    }
}
