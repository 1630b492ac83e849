/*
 * Accepts an sTER chunk only when its payload is exactly one byte long, and throws ChunkException
 * for any other length.
 */
package com.pelmezo.ktv;

public class PngChunkSTER extends ChunkBase {
    public PngChunkSTER(ChunkContext info) {
        super("sTER", info);
    }

    @Override
    public void parseFromRaw(Chunk chunk) {
        if (chunk.length != 1) {
            throw new ChunkException("bad chunk length " + chunk);
        }
        byte mode = chunk.data[0];

    }
}
