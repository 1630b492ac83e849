/*
 * Checks that a chunk body is exactly 32 bytes, then reads eight 4-byte ints from it in offset
 * order and passes each one to ChunkWriter.writeValue.
 */
package com.pelmezo.ktv;

public class ChrmChunk extends ChunkBase {
    public ChrmChunk(ChunkContext reader) {
        super("cHRM", reader);
    }

    @Override
    public void parse(Chunk chunk) {
        // 32 bytes is eight values of 4 bytes each. Any other length throws before the first read,
        // so readInt never reads past offset 28 + 4.
        if (chunk.length != 32)
            throw new ChunkException("bad chunk " + chunk);
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 0)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 4)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 8)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 12)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 16)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 20)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 24)));
        ChunkWriter.writeValue((ChunkWriter.readInt(chunk.data, 28)));
    }
}
