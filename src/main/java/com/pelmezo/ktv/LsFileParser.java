/*
 * Reads a packed song file from a CacheDataSource in a fixed order: a 48-byte header whose text
 * must start with a version prefix, then three 40-byte directory entries, then a lyrics block
 * sized by the first entry's length. parse calls checkHeader, readEntries and readLyrics in that
 * order, each reading from the current reader position, so calling them out of order misreads the
 * data. stop sets a flag that makes every later read return -1, which the loops treat as a short
 * read.
 */
package com.pelmezo.ktv;

import com.pelmezo.android.stb.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LsFileParser {
    /**
     * One directory record: a 32-byte name, then a little-endian length and a little-endian
     * offset.
     */
    class SongEntry {
        String fileName;
        int   fileLength;
        int   fileOffset;

        SongEntry() {
            fileName   = null;
            fileLength = 0;
            fileOffset = 0;
        }

        public String toString() {
            return String.format("szFileName %s nFileLen %d nFileOffSet %s ", fileName, fileLength, fileOffset);
        }
    }

    /**
     * Used to decode the header and lyrics text; entry names use the platform default charset
     * instead.
     */
    private String     encoding    = "GBK";
    private SongEntry entries[]     = null;
    CacheDataSource reader      = null;
    private boolean headerValid;
    private boolean isV11;
    private boolean stopped;
    private String lyricsText;
    private int lyricsLength = 0;
    private byte[] lyricsBytes = null;

    public LsFileParser(CacheDataSource loadHelper) {
        headerValid = false;
        isV11 = false;
        stopped = false;
        lyricsText = null;

        // A null source leaves reader and entries null, so parse must not be called on such an
        // instance.
        if (loadHelper == null)
            return;

        reader = loadHelper;
        entries = new SongEntry[3];

        for (int i = 0; i < entries.length; i++) {
            entries[i] = new SongEntry();
        }
        stopped = false;
    }

    /**
     * Little-endian: bytes 0x10, 0x02, 0x00, 0x00 give 0x10 + 0x02*256 = 528.
     */
    public int readInt32(byte[] data) {
        return (data[0] & 0xff) | ((data[1] & 0xff) << 8) | ((data[2] & 0xff) << 16) | ((data[3] & 0xff) << 24);
    }

    public int readData(byte [] data, int start, int size) throws IOException {
        if(stopped)
            return -1;

        return reader.read(data, start, size);
    }

    //check header
    public void checkHeader() {
        byte[] dataHead = new byte[48]; //read data
        int nRead = 0;

        try {
            nRead = readData(dataHead, 0, 48);
            if (nRead != 48)
            {
                Logger.error("LSHelper", "readHeadData: readData error"  + nRead + " != " + 48);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String strHead = null;

        try {
            strHead = new String(dataHead, encoding);
            strHead = strHead.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only the v1.0 prefix sets headerValid; a v1.1 header sets isV11 alone, so parse reads no
        // entries or lyrics for it.
        if (strHead.startsWith("THUNDERSTONE_MUSIC v1.0")) {
            headerValid = true;
        }

        if (strHead.startsWith("THUNDERSTONE_MUSIC v1.1")) {
            isV11 = true;
        }

        Logger.error("LSHelper", "checkLSHead: head error " + strHead);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] getLyricsBytes() {
        return lyricsBytes;
    }

    public String getLyricsText() {
        return lyricsText;
    }

    public boolean isValid() {
        return headerValid;
    }

    public boolean isV11Format() {
        return isV11;
    }

    public void parse() {
        stopped = false;
        checkHeader();
        if (headerValid) {
            readEntries();
            readLyrics();
        }
    }

    //read entries
    public void readEntries() {
        // Each pass consumes 40 bytes; a short read returns early and leaves the remaining entries
        // at their defaults of null, 0 and 0.
        for (int i = 0 ; i < entries.length; i += 1) {
            byte[] data = new byte[32];
            byte [] dataLen = new byte[4];
            byte [] dataOff = new byte[4];
            int  nRead = 0;

            try {
                nRead = readData(data, 0, 32);
                if (nRead != 32) {
                    Logger.error("LSHelper", "readHeadData: readDataerror");
                    return;
                }

                nRead = readData(dataLen, 0, 4);
                if (nRead != 4) {
                    Logger.error("LSHelper", "readHeadData: readData error");
                    return;
                }

                nRead = readData(dataOff, 0, 4);
                if (nRead != 4) {
                    Logger.error("LSHelper", "readHeadData: readData error");
                    return;
                }
                entries[i].fileName   = new String(data).trim();
                entries[i].fileLength = readInt32(dataLen);
                entries[i].fileOffset = readInt32(dataOff);
                Logger.debug("LSHelper", "readHeadData: " + String.format("[%d] %s", i, entries[i].toString()));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public String readLyrics() {
        // Entry 0's length is taken as the lyrics size; negative values are clamped to zero so
        // nothing is read.
        lyricsLength = entries[0].fileLength;
        if (lyricsLength < 0) {
            Logger.error("LSHelper", "readLyrics: invalid length " + lyricsLength);
            lyricsLength = 0;
        }
        // The initial capacity is capped at 8192 so a large stated length does not allocate
        // everything up front; the buffer grows as chunks arrive.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(lyricsLength, 8192));
        byte [] chunk = new byte[8192];
        int nRead = 0;

        //read lyrics
        try {
            // Reads at most 8192 bytes per pass and never past the stated length, so a length of
            // 20000 is read as 8192, 8192 and 3616. A zero or -1 result, including one caused by
            // stop, ends the loop with what was read so far.
            while (nRead < lyricsLength) {
                int n = readData(chunk, 0, Math.min(chunk.length, lyricsLength - nRead));
                if (n <= 0) {
                    break;
                }
                buffer.write(chunk, 0, n);
                nRead += n;
            }
            if (nRead != lyricsLength) {
                Logger.debug("LSHelper", "readLyrics: readData " + nRead + " != " + lyricsLength);
            } else {
                Logger.debug("LSHelper", "readLyrics: readData " + nRead + " == " + lyricsLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte [] data = buffer.toByteArray();
        lyricsBytes = data;
        try {
            lyricsText = new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.debug("LSHelper", "readLyrics: " + lyricsText + " len" + lyricsText.length());

        return lyricsText;
    }

    public void skipLyrics() {
        try {
            // 48 header bytes plus three 40-byte entries give 168, so this positions the reader
            // just past the lyrics block.
            reader.seek(168 + lyricsLength);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        stopped = true;
    }
}
