/*
 * Parses an iCCP chunk: a null-terminated name, then a compression byte that must be 0, otherwise
 * ChunkException is thrown. Every byte after that is copied into profile. Example: name "abc"
 * gives nameIndex 3, the compression byte at 4, and the profile from byte 5 on.
 */
package com.pelmezo.ktv;

public class IccpChunkHandler extends ChunkBase {

    private byte[] profile;

    public IccpChunkHandler(ChunkContext context) {
        super("iCCP", context);
    }

    @Override
    public void process(Chunk chunk) {

        int nameIndex = ChunkUtil.findNullSeparator(chunk.data);
        ChunkUtil.readString(chunk.data, 0, nameIndex);

        int keyIndex = nameIndex + 1; // Compression byte.
        int compression = chunk.data[keyIndex] & 0xff;

        // Check Compression
        if (compression != 0) {
            throw new ChunkException("bad compression for ChunkTypeICCP");
        }

        profile = new byte[chunk.data.length-keyIndex-1];
        System.arraycopy(chunk.data, keyIndex + 1, profile, 0, profile.length);
    }
}
