/*
 * Turns raw bytes into 16-bit values, reading each pair of bytes in the device's native byte
 * order. The singleton is created lazily without locking.
 */
package cn.calnovo.karaoke.container.util;

import java.nio.ByteOrder;

public class BytesTransUtil {
    private static BytesTransUtil instance;

    private BytesTransUtil() {
    }

    public static BytesTransUtil getInstance() {
        if (instance == null) {
            instance = new BytesTransUtil();
        }
        return instance;
    }
    private String TAG = "BytesTransUtil";

    public short[] bytesToShorts(byte[] bytes) {
        // An odd last byte is dropped.
        short[] shorts = new short[bytes.length / 2];

        byte[] bytes_2 = new byte[2];
        for (int i = 0; i < bytes.length / 2; i++) {
            for (int j = 0; j < 2; j++) {
                bytes_2[j] = bytes[i * 2 + j];
            }
            shorts[i] = bytesToShort(bytes_2);
        }

        return shorts;
    }

    public short bytesToShort(byte[] bytes) {
        // Uses the native order, not a fixed one: on a little-endian device, bytes 0x34, 0x12 give
        // 0x1234.
        boolean bigEnd = isBigEndian();//false--little

        return bytesToShortOrder(bytes, bigEnd);
    }

    public short bytesToShortOrder(byte[] bytes, boolean bigEnd) {
        if (null == bytes) {
            throw new IllegalArgumentException("byte array is null!");
        }
        // Accepts one or two bytes. One byte gives its unsigned value from 0 to 255, and zero
        // bytes give 0.
        if (bytes.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short temp = 0;

        if (bigEnd) {   // 高字节到低字节
            for (int i = 0; i < bytes.length; i++) {
                temp <<= 8;//左移8位
                temp |= (bytes[i] & 0xff); // OR 或运算
            }
        } else {    // 从低地址到高地址
            // Little-endian input is read from the last byte back, so the last byte ends up in the
            // high position.
            for (int i = bytes.length - 1; i >= 0; i--) {
                temp <<= 8;//左移8位
                temp |= (bytes[i] & 0xff); // OR 或运算
            }
        }
        return temp;
    }

    public boolean isBigEndian() {
        boolean isBig;

        ByteOrder order = ByteOrder.nativeOrder();
        isBig = (order == ByteOrder.BIG_ENDIAN);

        return isBig;
    }
}
