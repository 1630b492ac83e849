/*
 * Checks that a chunk body is exactly 4 bytes and reads it as one int at offset 0. Any other
 * length throws a ChunkException.
 */
package com.pelmezo.ktv;

public class GamaChunk extends ChunkBase {
    public GamaChunk(ChunkContext reader) {
        super("gAMA", reader);
    }

    @Override
    public void parse(Chunk c) {
        if (c.length != 4)
            throw new ChunkException("bad chunk " + c);
        ChunkWriter.readInt(c.data, 0);
    }
}
