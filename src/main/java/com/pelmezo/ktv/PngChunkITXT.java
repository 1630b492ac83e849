/*
 * Parses a PNG iTXt chunk, storing its keyword in key and its text in title. It first finds three
 * zero bytes, after the keyword, the language tag and the translated keyword, and skips the two
 * flag bytes that follow the first zero. For example, a 5-byte keyword puts the first zero at 5,
 * the flags at 6 and 7, and the language tag from 8 onward. When the compression flag is set, the
 * text bytes pass through ChunkUtil.compressBytes before UTF-8 decoding; otherwise they are read
 * as UTF-8 directly.
 */
package com.pelmezo.ktv;

public class PngChunkITXT extends NamedBaseTask {
    private boolean compressed = false;

    public PngChunkITXT(ChunkContext context) {
        super("iTXt", context);
    }

    @Override
    public void parseFromRaw(Chunk chunk) {
        int[] nullPositions = new int[3];
        int nullidx = 0;
        int i = 0;

        while (i < chunk.data.length) {
            if (chunk.data[i] == 0) {
                nullPositions[nullidx] = i;
                nullidx++;
                if (nullidx == 1) {
                    i += 2;
                } // the compression flag and method after the first null may be zero themselves
                if (nullidx == 3)
                    break;
            }
            i++;
        }
        // Fewer than three zero bytes leave nullidx below 3 and raise ChunkException.
        if (nullidx != 3) {
            throw new ChunkException("Bad formed PngChunkITXT chunk");
        }
        this.key = ChunkUtil.readLatin1(chunk.data, 0, nullPositions[0]);
        compressed = (chunk.data[nullPositions[0] + 1] != 0);
        // A compressed chunk must name method 0; an uncompressed one may carry any method byte.
        if (compressed && chunk.data[nullPositions[0] + 2] != 0) {
            throw new ChunkException("Bad formed PngChunkITXT chunk - bad compression method ");
        }
        ChunkUtil.readLatin1(chunk.data, nullPositions[0] + 3, nullPositions[1] - nullPositions[0] - 3);
        ChunkUtil.readUtf8(chunk.data, nullPositions[1] + 1, nullPositions[2] - nullPositions[1] - 1);
        // The text runs from just after the third zero byte to the end of the chunk, and it may be
        // empty.
        int idx = nullPositions[2] + 1;
        if (compressed) {
            byte[] bytes = ChunkUtil.compressBytes(chunk.data, idx, chunk.data.length - idx, false);
            title = ChunkUtil.utf8FromBytes(bytes);
        } else {
            title = ChunkUtil.readUtf8(chunk.data, idx, chunk.data.length - idx);
        }
    }

}
