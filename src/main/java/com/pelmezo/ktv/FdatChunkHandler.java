/*
 * Frame chunk handler for the fdAT type; processing reads an integer from the start of the chunk
 * data.
 */
package com.pelmezo.ktv;

public class FdatChunkHandler extends FrameChunkHandler {
    public FdatChunkHandler(ChunkContext context) {
        super("fdAT", context);
    }

    @Override
    public void process(Chunk chunk) {
        ChunkWriter.readInt(chunk.data, 0);
    }
}
