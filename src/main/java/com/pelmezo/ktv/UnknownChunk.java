/*
 * Handler for a chunk of any given id whose parse reads nothing.
 */
package com.pelmezo.ktv;

public class UnknownChunk extends FrameChunkHandler {

    public UnknownChunk(String id, ChunkContext reader) {
        super(id, reader);
    }

    @Override
    public void parse(Chunk ch) {

    }
}
