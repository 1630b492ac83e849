/*
 * Abstract base for chunk handlers. It holds the chunk id and the ChunkContext, and runs three
 * ChunkUtil checks on the id when it is constructed. The current chunk is attached through
 * setChunk. Until then, getLength and getOffset return -1. Subclasses supply validate and parse.
 */
package com.pelmezo.ktv;

public abstract class PngChunk {
    protected final ChunkContext reader;
    public final String chunkId;
    protected Chunk currentChunk;

    public PngChunk(String id, ChunkContext reader) {
        this.chunkId = id;
        this.reader = reader;
        // These checks run on the id alone, before any chunk data is attached.
        ChunkUtil.checkAncillary(id);
        ChunkUtil.checkPrivate(id);
        ChunkUtil.checkReserved(id);
    }

    /**
     * Returns -1 rather than 0 when no chunk is set, so an empty chunk can be told apart from a
     * missing one.
     */
    public int getLength() {
        return currentChunk != null ? currentChunk.length : -1;
    }

    void setChunk(Chunk chunk) {
        this.currentChunk = chunk;
    }

    public long getOffset() {
        return currentChunk != null ? currentChunk.getOffset() : -1;
    }

    public Chunk getChunk() {
        return currentChunk;
    }

    protected abstract boolean validate();

    final void onSkip(int skipped) {
    }

    protected abstract void parse(Chunk ch);

    @Override
    public String toString() {
        return "chunk id= " + chunkId + " (len=" + getLength() + " offset=" + getOffset() + ")";
    }

}
