/*
 * Parses an "oFFs" chunk, which must be exactly 9 bytes long: two 4-byte values kept as the x and
 * y offsets, then one byte that is read and not kept.
 */
package com.pelmezo.ktv;

public class PngOffsetChunk extends ChunkBase {

    public PngOffsetChunk(ChunkContext context) {
        super("oFFs", context);
    }

    // 保存各帧相对原点左上角的偏移
    private long xOffset,yOffset;

    @Override
    public void parse(Chunk chunk) {
        int length = chunk.length;
        if (length != 9){
            throw new ChunkException("bad chunk length " + chunk);
        }

        xOffset = ChunkWriter.readInt(chunk.data, 0);
        if(xOffset < 0){
            // readInt yields a signed int; adding 2^32 reads it as unsigned, so -1 becomes
            // 4294967295.
            xOffset = 0x100000000L + xOffset;
        }
        yOffset = ChunkWriter.readInt(chunk.data, 4);
        if(yOffset < 0){
            yOffset = 0x100000000L + yOffset;
        }


        ChunkWriter.readByte(chunk.data, 8);

    }
}
