/*
 * Decodes a palette chunk into an int array with one packed RGB value per 3-byte entry. The entry
 * count is set first, which sizes the array, and only then is each entry filled in order.
 */
package com.pelmezo.ktv;

public class PlteChunk extends ChunkBase {
    private int entryCount = 0;
    private int[] palette;

    public PlteChunk(ChunkContext reader) {
        super("PLTE", reader);
    }

    @Override
    public void parse(Chunk chunk) {
        // Integer division drops 1 or 2 trailing bytes. For example, a length of 770 gives 256
        // entries and ignores the last 2 bytes.
        setEntryCount(chunk.length / 3);
        int offset = 0;
        for (int i = 0; i < entryCount; ++i) {
            // Masking with 0xff turns a signed byte such as 0xFF into 255 instead of -1.
            int r = (int) chunk.data[offset++] & 0xff;
            int g = (int) chunk.data[offset++] & 0xff;
            int b = (int) chunk.data[offset++] & 0xff;
            setEntry(i, r, g, b);
        }
    }

    public void setEntry(int index, int R, int G, int B) {
        // Packs the channels as 0xRRGGBB. For example, (255, 128, 0) becomes 0xFF8000.
        palette[index] = (R << 16) | (G << 8) | B;
    }

    public void setEntryCount(int count) {
        entryCount = count;
        // Accepts 1 to 256 entries. A zero-length or too-short chunk gives 0 and throws. The field
        // is assigned before the check runs.
        if (entryCount < 1 || entryCount > 256) {
            throw new ChunkException("invalid pallette - nentries=" + entryCount);
        }
        // Keeps the existing array when the size is unchanged, and otherwise allocates a new
        // zero-filled one.
        if (palette == null || palette.length != entryCount) {
            palette = new int[entryCount];
        }
    }
}
