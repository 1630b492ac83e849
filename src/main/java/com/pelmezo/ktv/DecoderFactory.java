package com.pelmezo.ktv;

/**
 * Creates a {@link PngChunk} for the given {@link Chunk} in the given context.
 */
public interface DecoderFactory {
    /**
     * The context is passed per call rather than held, so one factory can serve several contexts.
     */
    PngChunk create(Chunk chunk, ChunkContext context);
}
