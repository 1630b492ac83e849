package com.pelmezo.ktv;

/**
 * A chunk that reads its data when attached: parse hands it to process and parseFromRaw, whichever
 * the chunk type implements.
 */
public abstract class ChunkBase extends PngChunk {
    protected ChunkBase(String id, ChunkContext context) {
        super(id, context);
    }

    @Override
    protected boolean validate() {
        return currentChunk != null;
    }

    @Override
    public void parse(Chunk chunk) {
        process(chunk);
        parseFromRaw(chunk);
    }

    public void process(Chunk chunk) {
    }

    public void parseFromRaw(Chunk chunk) {
    }
}
