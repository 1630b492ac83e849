package com.pelmezo.ktv;

/**
 * fcTL (after its sequence number, width and height): one frame's place, delay and how it is disposed (0 none, 1 background, 2 previous) and
 * blended (0 source, 1 over).
 */
public class FrameControlChunk extends FrameChunkHandler {
    private int xOffset, yOffset, delayNum, delayDen;
    private byte disposeOp, blendOp;

    public FrameControlChunk(ChunkContext context) {
        super("fcTL", context);
    }

    @Override
    public void parse(Chunk chunk) {
        if (chunk.length != 26) {
            throw new ChunkException("bad chunk " + chunk);
        }
        xOffset = ChunkWriter.readInt(chunk.data, 12);
        yOffset = ChunkWriter.readInt(chunk.data, 16);
        delayNum = ChunkWriter.readInt2(chunk.data, 20);
        delayDen = ChunkWriter.readInt2(chunk.data, 22);
        disposeOp = chunk.data[24];
        blendOp = chunk.data[25];
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public int getDelayNum() {
        return delayNum;
    }

    public int getDelayDen() {
        return delayDen;
    }

    public byte getDisposeOp() {
        return disposeOp;
    }

    public byte getBlendOp() {
        return blendOp;
    }
}
