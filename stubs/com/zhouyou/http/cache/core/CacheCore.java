// Stand-in for RxEasyHttp's CacheCore, written for this project: one file a key in the cache directory,
// written and read through the configured IDiskConverter.
package com.zhouyou.http.cache.core;

import com.zhouyou.http.cache.converter.IDiskConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class CacheCore {
    private final IDiskConverter converter;
    private final File directory;
    private final long maxSize;
    private final int version;

    public CacheCore(IDiskConverter converter, File directory, long maxSize, int version) {
        this.converter = converter;
        this.directory = directory;
        this.maxSize = maxSize;
        this.version = version;
    }

    /** The entry's file; the cache version is part of its name, so another version's entries are not read. */
    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(directory, String.format("%032x", new BigInteger(1, md5)) + "." + version);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean containsKey(String key) {
        return file(key).exists();
    }

    /** Null when there is no entry, it is older than time milliseconds (time -1: never too old), or it can't be read. */
    public synchronized <T> T load(Type type, String key, long time) {
        File file = file(key);
        if (!file.exists()) return null;
        if (time > -1 && System.currentTimeMillis() - file.lastModified() > time) {
            file.delete();
            return null;
        }
        try {
            return converter.load(new FileInputStream(file), type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the entry, then drops the oldest entries while the directory holds more than the maximum size. */
    public synchronized boolean save(String key, Object value) {
        directory.mkdirs();
        File file = file(key);
        boolean saved;
        try {
            saved = converter.writer(new FileOutputStream(file), value);
        } catch (Exception e) {
            saved = false;
        }
        if (!saved) file.delete();
        File[] files = directory.listFiles();
        long size = 0;
        for (File f : files) size += f.length();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
        return saved;
    }
}
