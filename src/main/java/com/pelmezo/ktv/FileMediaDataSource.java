package com.pelmezo.ktv;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads a local media file. */
public class FileMediaDataSource implements CacheDataSource {
    private RandomAccessFile file;
    private String path;

    @Override
    public int open(String url) throws IOException {
        path = url.startsWith("file://") ? url.substring(7) : url;
        // A missing file throws here instead of returning a negative code, so a returned 0 means
        // the file is open.
        file = new RandomAccessFile(path, "r");
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        return file == null ? -1 : file.read(buffer, offset, size);
    }

    @Override
    public long seek(long position) throws IOException {
        if (file == null) {
            return -1;
        }
        file.seek(position);
        // Returns the requested position, because RandomAccessFile.seek reports nothing. Seeking
        // past the end is allowed, and the next read gives -1.
        return position;
    }

    @Override
    public long getSize() {
        try {
            return file == null ? -1 : file.length();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }

    @Override
    public String getSourceUrl() {
        return path;
    }
}
