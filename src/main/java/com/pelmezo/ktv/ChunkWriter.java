package com.pelmezo.ktv;

import ar.com.hjg.pngj.PngHelperInternal;

/** Numbers in chunk data, handed on to PNGJ's PngHelperInternal. */
public class ChunkWriter {
    /** The big-endian 4-byte int at offset. */
    public static int readInt(byte[] data, int offset) {
        return PngHelperInternal.readInt4fromBytes(data, offset);
    }

    public static int readInt2(byte[] data, int offset) {
        return PngHelperInternal.readInt2fromBytes(data, offset);
    }

    public static int readByte(byte[] data, int offset) {
        return PngHelperInternal.readInt1fromByte(data, offset);
    }

    /** A value stored times 100000, as cHRM and gAMA store theirs. */
    public static double writeValue(int stored) {
        return PngHelperInternal.intToDouble100000(stored);
    }
}
