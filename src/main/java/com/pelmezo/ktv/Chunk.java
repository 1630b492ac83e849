package com.pelmezo.ktv;

import ar.com.hjg.pngj.chunks.ChunkRaw;

/** One chunk of a PNG file as read (PNGJ's ChunkRaw), with its data length as length. */
public class Chunk extends ChunkRaw {
    public final int length;

    public Chunk(ChunkRaw raw) {
        super(raw.len, raw.idbytes, false);
        data = raw.data;
        length = raw.len;
        setOffset(raw.getOffset());
    }
}
