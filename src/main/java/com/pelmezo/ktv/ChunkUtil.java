package com.pelmezo.ktv;

import ar.com.hjg.pngj.chunks.ChunkHelper;

/** Chunk ids and chunk texts, handed on to PNGJ's ChunkHelper. */
public class ChunkUtil {
    /** An ancillary chunk (lower-case first letter) may be left out by a decoder. */
    public static boolean checkAncillary(String id) {
        return !ChunkHelper.isCritical(id);
    }

    /** A private chunk has a lower-case second letter. */
    public static boolean checkPrivate(String id) {
        return !ChunkHelper.isPublic(id);
    }

    /** The third letter must be upper case in this version of PNG. */
    public static boolean checkReserved(String id) {
        return Character.isUpperCase(id.charAt(2));
    }

    public static byte[] compressBytes(byte[] data, int offset, int length, boolean compress) {
        return ChunkHelper.compressBytes(data, offset, length, compress);
    }

    public static int findNullSeparator(byte[] data) {
        return ChunkHelper.posNullByte(data);
    }

    public static String readLatin1(byte[] data, int offset, int length) {
        return ChunkHelper.toString(data, offset, length);
    }

    public static String readString(byte[] data, int offset, int length) {
        return ChunkHelper.toString(data, offset, length);
    }

    public static String readUtf8(byte[] data, int offset, int length) {
        return ChunkHelper.toStringUTF8(data, offset, length);
    }

    public static String utf8FromBytes(byte[] data) {
        return ChunkHelper.toStringUTF8(data);
    }
}
