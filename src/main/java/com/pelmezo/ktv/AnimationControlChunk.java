/*
 * Parses an APNG acTL chunk into its frame count and loop count. These are the two 4-byte integers
 * that make up its eight data bytes.
 */
package com.pelmezo.ktv;

/** acTL: the number of frames and of plays (0 plays for ever). */
public class AnimationControlChunk extends ChunkBase {
    private int frameCount;
    private int loopCount;

    public AnimationControlChunk(ChunkContext context) {
        super("acTL", context);
    }

    @Override
    public void parse(Chunk chunk) {
        // Any length other than 8 is rejected with ChunkException, so a short or padded chunk is
        // never read.
        if (chunk.length != 8) {
            throw new ChunkException("bad chunk " + chunk);
        }
        // The frame count sits at offset 0, and the loop count at offset 4.
        frameCount = ChunkWriter.readInt(chunk.data, 0);
        loopCount = ChunkWriter.readInt(chunk.data, 4);
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getLoopCount() {
        return loopCount;
    }
}
