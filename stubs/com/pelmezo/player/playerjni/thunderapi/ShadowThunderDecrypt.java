package com.pelmezo.player.playerjni.thunderapi;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the native crypt library behind the project's ThunderDecrypt, which a JVM can't
 * load: a Robolectric shadow of ThunderDecrypt's native methods (src/test/resources/
 * robolectric.properties registers it). It hands the data through unchanged: it writes the
 * downloaded bytes into the cache file as they came, after a 128-byte header slot that the native
 * library fills with its own data and this stand-in leaves zero. It decodes and encodes nothing.
 */
@Implements(ThunderDecrypt.class)
public class ShadowThunderDecrypt {
    private static final int HEADER_SLOT = 128;
    private static final int HEAD_BYTES = 512;
    private RandomAccessFile file;

    @Implementation
    protected long nativeNewDecrypt() {
        return System.identityHashCode(this);
    }

    /**
     * Opens the cache file at path. A new file gets the header slot and the first 512 bytes of
     * data; a resumed one (resume true) is written on from where seek puts it. Without a path
     * (checkHeader) the data is taken as not encrypted.
     */
    @Implementation
    protected int nativeInitCrypt(long handle, byte[] data, boolean high, boolean resume, String path) {
        if (path == null) {
            return 0;
        }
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

    @Implementation
    protected boolean nativeSeek(long handle, long pos) {
        try {
            file.seek(pos);
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    /** Writes size bytes of data at the current position, at most limit bytes a millisecond. */
    @Implementation
    protected boolean nativeEncrypt(long handle, byte[] data, int size, int limit) {
        long start = SystemClock.uptimeMillis();
        try {
            file.write(data, 0, size);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        long due = limit > 0 ? size / limit : 0;
        long spent = SystemClock.uptimeMillis() - start;
        if (spent < due) {
            SystemClock.sleep(due - spent);
        }
        return true;
    }

    @Implementation
    protected boolean nativeFFlush(long handle) {
        try {
            file.getFD().sync();
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    @Implementation
    protected void nativeDelDecrypt(long handle) {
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
