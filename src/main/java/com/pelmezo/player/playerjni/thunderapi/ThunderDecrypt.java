/*
 * Wraps a native crypto object behind a long handle that the constructor allocates and release
 * frees before setting it back to 0. Each instance method that reaches native code passes that
 * handle to a matching native call. The static initializer loads the native library when the class
 * is first initialized, before any instance can exist. Setup (initCrypt, or the init inside
 * checkHeader), the position setters and the buffer calls (crypt, encrypt, encryptRange) all act
 * on that one handle. Synchronized methods exclude each other on this instance; the others take no
 * lock.
 */
package com.pelmezo.player.playerjni.thunderapi;

import com.pelmezo.ktv.CryptLibraryLoader;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThunderDecrypt {

    /**
     * Native object pointer; 0 means none is held, which checkHeader tests before going native and
     * release restores.
     */
    private long handle = 0;

    /**
     * Static and public, so changing it alters the crypt check for every instance.
     */
    public static int blockSize = 8192;

    public static void setCpuOptimize(boolean useCpuOptimize){
        nativeSetCPUOptimize(useCpuOptimize);
    }

    public int initCrypt(byte data[], boolean high, boolean useFge, String miId) {
        return nativeInitCrypt(handle, data, high, useFge, miId);
    }

    public void setSegPosition(int pos){
        nativeSetSegPosition(handle, pos);
    }

    public boolean fflush(){
        return nativeFFlush(handle);
    }

    public boolean seek(long pos) {
       return nativeSeek(handle, pos);
    }

    public synchronized boolean encrypt(byte [] data, int pos) {
       return nativeEncrypt(handle, data, pos, 0);
    }

    /**
     * Returns false without calling native code for a null array, a limit past the array's end, or
     * a limit that is not a multiple of blockSize; pos is passed through unchecked, and a limit of
     * 0 passes all three checks.
     */
    public synchronized boolean crypt(byte [] data, int pos, int limit) {
        if (data == null) {
            return false;
        }

        if (limit > data.length) {
            return false;
        }

        // With blockSize 8192, a limit of 16384 passes and 10000 fails.
        if (limit % blockSize != 0) {
            return false;
        }

        return nativeCrypt(handle, data, pos, limit);
    }

    /**
     * Needs at least 640 bytes and a live handle, or returns false with both out-parameters
     * untouched. It initializes the native object from the buffer with both flags off. A zero
     * result sets isFileEncrypted false, and the whole buffer is verified, giving a header length
     * of 0x200 (512) on success and 0 on failure. Any other result verifies bytes 128..639
     * instead, giving 640 (128 + 512) on success or 128 on failure.
     */
    public synchronized boolean checkHeader(byte[] buffer, AtomicInteger headerLen, AtomicBoolean isFileEncrypted) {
        if (buffer == null || buffer.length < 128) {
            return false;
        }
        if (buffer.length < 640) {
            return false;
        }
        if (handle == 0) {
            return false;
        }

        int ret = nativeInitCrypt(handle, buffer, false, false, null);
        isFileEncrypted.set(ret != 0);
        if (ret == 0) {
            boolean valid = nativeCheckDecrypt(handle, buffer);
            if (valid) {
                headerLen.set(0x200);
            } else {
                headerLen.set(0);
            }
            return valid;
        }


        // Copies 0x200 bytes starting at offset 128; the 640-byte minimum above keeps this in
        // bounds.
        byte [] data = new byte [0x200];
        System.arraycopy(buffer, 128, data, 0, 0x200);
        boolean valid = nativeCheckDecrypt(handle, data);
        if (valid) {
            headerLen.set(640);
            return true;
        } else {
            headerLen.set(128);
            return false;
        }
    }

    public synchronized void release() {
        nativeDelDecrypt(handle);
        handle = 0;
    }

    public void setPosition(long pos) {
        nativeSetPosition(handle, pos);
    }

    /**
     * Same native call as encrypt, which always passes a limit of 0.
     */
    public synchronized boolean encryptRange(byte [] data, int pos, int limit) {
        return nativeEncrypt(handle, data, pos, limit);
    }

    private native long nativeNewDecrypt();

    private native void nativeDelDecrypt(long handle);

    private native int nativeInitCrypt(long handle, byte data[], boolean level, boolean d, String miId);

    private native boolean nativeCheckDecrypt(long handle, byte data[]);

    private native boolean nativeSetPosition(long handle, long pos);

    private native boolean nativeSetSegPosition(long handle, int pos);

    private native boolean nativeEncrypt(long handle,byte [] data, int pos, int limit);

    private native boolean nativeFFlush(long handle);

    private native boolean nativeSeek(long handle,long pos);

    private native boolean nativeCrypt(long handle, byte [] data, int pos, int limit);


    static {
        // An Exception thrown while loading is printed and swallowed, so class initialization
        // still completes.
        try {
            CryptLibraryLoader.load();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private static native void nativeSetCPUOptimize(boolean useCpuOptimize);

    public ThunderDecrypt() {
        handle = nativeNewDecrypt();
    }

}
