/*
 * Turns every chunk of a PNG file into the project's PngChunk subclass for its id. PNGJ reads the
 * file, and a shared ChunkContext holds the image info and collects the parsed chunks. Call parse
 * before getResult.
 */
package com.pelmezo.ktv;

import java.io.File;

import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.chunks.ChunkLoadBehaviour;

/**
 * Reads the chunks of a PNG or APNG file with PNGJ and makes each one the project's chunk of its
 * type; getResult holds them in file order, with the image's header.
 */
public class ApngParser {
    /**
     * Maps a chunk id to its handler. Any id not listed gets an UnknownChunk, so every chunk in
     * the file yields an object.
     */
    private static final DecoderFactory DECODERS = new DecoderFactory() {
        @Override
        public PngChunk create(Chunk chunk, ChunkContext context) {
            switch (chunk.id) {
                case "acTL": return new AnimationControlChunk(context);
                case "fcTL": return new FrameControlChunk(context);
                case "fdAT": return new FdatChunkHandler(context);
                case "cHRM": return new ChrmChunk(context);
                case "gAMA": return new GamaChunk(context);
                case "iCCP": return new IccpChunkHandler(context);
                case "PLTE": return new PlteChunk(context);
                case "iTXt": return new PngChunkITXT(context);
                case "sTER": return new PngChunkSTER(context);
                case "oFFs": return new PngOffsetChunk(context);
                default: return new UnknownChunk(chunk.id, context);
            }
        }
    };
    private final File file;
    private ChunkContext result;

    public ApngParser(File file) {
        this.file = file;
    }

    public void parse() {
        PngReader reader = new PngReader(file);
        try {
            // Loads every chunk and skips none. Rows are read without decoding, so chunks after
            // the image data, such as IEND, still end up in the list.
            reader.setChunkLoadBehaviour(ChunkLoadBehaviour.LOAD_CHUNK_ALWAYS);
            reader.setChunksToSkip();
            reader.readSkippingAllRows();
            // Every handler gets this same context, so each one sees the image info and the list
            // that the chunks are added to.
            result = new ChunkContext(reader.imgInfo);
            for (ar.com.hjg.pngj.chunks.PngChunk read : reader.getChunksList().getChunks()) {
                Chunk chunk = new Chunk(read.getRaw());
                PngChunk png = DECODERS.create(chunk, result);
                png.setChunk(chunk);
                png.parse(chunk);
                result.getChunks().add(png);
            }
        } finally {
            // The reader is closed even when a chunk's parse throws ChunkException. In that case
            // result keeps the chunks parsed before it.
            reader.close();
        }
    }

    public ChunkContext getResult() {
        // null until parse has run.
        return result;
    }
}
