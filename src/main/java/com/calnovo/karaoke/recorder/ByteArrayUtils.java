/*
 * Converts raw bytes into 16-bit values in the platform's native byte order, two bytes per value.
 */
package com.calnovo.karaoke.recorder;

import java.nio.ByteOrder;

public class ByteArrayUtils {

    public static short[] toShortArray(byte[] bytes) {
        // Integer division drops a trailing odd byte: 5 bytes give 2 shorts.
        int size = bytes.length / 2;
        short[] shorts = new short[size];
        byte[] bytes2 = new byte[2];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < bytes2.length; j++) {
                bytes2[j] = bytes[i * 2 + j];
            }
            shorts[i] = nativeBytesToShort(bytes2);
        }
        return shorts;
    }

    public static short nativeBytesToShort(byte[] bytes) {
        return bytesToShort(bytes, isNativeBigEndian());
    }

    public static short bytesToShort(byte[] bytes, boolean isBigEndian) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (bytes.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short s = 0;
        // Example: {0x01, 0x02} gives 0x0102 (258) big-endian and 0x0201 (513) little-endian; a
        // one-byte array gives that byte's unsigned value, and an empty one gives 0.
        if (isBigEndian) {
            for (int i = 0; i < bytes.length; i++) {
                s <<= 8;
                s |= bytes[i] & 0xff;
            }
        } else {
            for (int i = bytes.length - 1; i >= 0; i--) {
                s <<= 8;
                s |= bytes[i] & 0xff;
            }
        }
        return s;
    }

    public static boolean isNativeBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
