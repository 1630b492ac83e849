package com.pelmezo.ktv;

/** A chunk type that may occur more than once, such as the frame chunks of an APNG. */
public abstract class FrameChunkHandler extends ChunkBase {
    /** The keyword of a text chunk. */
    protected String key;

    protected FrameChunkHandler(String id, ChunkContext context) {
        super(id, context);
    }
}
