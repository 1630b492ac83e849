package com.pelmezo.player.playerjni.thunderapi;

import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the native crypt library behind the project's ThunderDecrypt (a JNI class whose
 * library can't be loaded on a JVM). It hands the data through unchanged: it writes the downloaded
 * bytes into the cache file as they came, after a 128-byte header slot that the native library
 * fills with its own data and this stand-in leaves zero. It decodes and encodes nothing.
 */
public class ThunderDecrypt {
    public static int blockSize = 8192;
    private static final int HEADER_SLOT = 128;
    private static final int HEAD_BYTES = 512;
    private RandomAccessFile file;

    /**
     * Opens the cache file at path. A new file gets the header slot and the first 512 bytes of
     * data; a resumed one (resume true) is written on from where seek puts it.
     */
    public int initCrypt(byte[] data, boolean high, boolean resume, String path) {
        try {
            file = new RandomAccessFile(path, "rw");
            if (!resume) {
                file.seek(0);
                file.write(new byte[HEADER_SLOT]);
                file.write(data, 0, Math.min(HEAD_BYTES, data.length));
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean seek(long pos) {
        try {
            file.seek(pos);
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    /** Writes size bytes of data at the current position. */
    public synchronized boolean encrypt(byte[] data, int size) {
        try {
            file.write(data, 0, size);
            return true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** As encrypt, at most bytesPerMs bytes a millisecond. */
    public synchronized boolean encryptAt(byte[] data, int size, int bytesPerMs) {
        long start = SystemClock.uptimeMillis();
        boolean ok = encrypt(data, size);
        long due = bytesPerMs > 0 ? size / bytesPerMs : 0;
        long spent = SystemClock.uptimeMillis() - start;
        if (spent < due) {
            SystemClock.sleep(due - spent);
        }
        return ok;
    }

    public boolean fflush() {
        try {
            file.getFD().sync();
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    public synchronized void release() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = null;
    }
}
