package com.pelmezo.ktv;

import java.util.ArrayList;
import java.util.List;

import ar.com.hjg.pngj.ImageInfo;

/** The image a chunk belongs to (PNGJ's ImageInfo) and the chunks read from it, in file order. */
public class ChunkContext extends ImageInfo {
    private final List<PngChunk> chunks = new ArrayList<>();

    public ChunkContext(ImageInfo info) {
        super(info.cols, info.rows, info.bitDepth, info.alpha, info.greyscale, info.indexed);
    }

    public List<PngChunk> getChunks() {
        return chunks;
    }
}
