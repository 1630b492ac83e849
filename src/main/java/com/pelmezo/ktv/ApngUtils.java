/*
 * Works on APNG files directly. getFrameCount asks ApngParser for the acTL frame count.
 * extractFrames reads the raw chunk stream itself and rebuilds each later frame as a standalone
 * PNG. Each rebuilt frame has the file's header with the frame's width and height, the chunks
 * shared before the image data, and that frame's fdAT data renamed to IDAT.
 */
package com.pelmezo.ktv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/** APNG files: their frame count, and their frames after the first as PNG files of their own. */
public class ApngUtils {
    /**
     * The standard 8-byte PNG signature, written at the start of every extracted frame file.
     */
    private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

    /** acTL's frame count; 1 for a plain PNG. */
    public static int getFrameCount(File file) {
        ApngParser parser = new ApngParser(file);
        parser.parse();
        // The first acTL found decides the count. A file without one counts as a single frame.
        for (PngChunk chunk : parser.getResult().getChunks()) {
            if (chunk instanceof AnimationControlChunk) {
                return ((AnimationControlChunk) chunk).getFrameCount();
            }
        }
        return 1;
    }

    /** "name_3.png" for frame 3 of name.png. */
    public static String getFrameFileName(File file, int frameIndex) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts as an extension, so "clip.png" gives
        // "clip_3.png", while ".png" keeps its whole name and gives ".png_3.png".
        return (dot > 0 ? name.substring(0, dot) : name) + "_" + frameIndex + ".png";
    }

    /**
     * Writes each frame after the first into dir, named by getFrameFileName: the file's header at
     * the frame's size, its other chunks before the image data, and the frame's fdAT data as IDAT.
     * The first frame is the file itself.
     */
    public static void extractFrames(File apng, File dir) throws IOException {
        List<String> ids = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(apng)))) {
            // Skips the signature without checking it.
            in.readFully(new byte[8]);
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException e) {
                    // End of file is accepted only where a new chunk would begin. Running out of
                    // bytes inside a chunk throws EOFException from readFully.
                    break;
                }
                byte[] id = new byte[4];
                in.readFully(id);
                byte[] body = new byte[length];
                in.readFully(body);
                // Reads past each chunk's CRC without checking it.
                in.readInt();
                ids.add(new String(id, StandardCharsets.US_ASCII));
                data.add(body);
            }
        }
        dir.mkdirs();
        byte[] header = data.get(ids.indexOf("IHDR"));
        List<Integer> shared = new ArrayList<>();
        // Collects the chunks that come before the first IDAT or fcTL, such as PLTE or gAMA. Every
        // frame file repeats them. IHDR is rewritten per frame, and acTL is left out, so each
        // output is a still PNG.
        for (int i = 0; i < ids.size() && !ids.get(i).equals("IDAT") && !ids.get(i).equals("fcTL"); i++) {
            if (!ids.get(i).equals("IHDR") && !ids.get(i).equals("acTL")) {
                shared.add(i);
            }
        }
        // The first fcTL raises this to 0, and frame 0 is not written. So the frame file numbers
        // start at 1.
        int frame = -1;
        DataOutputStream out = null;
        try {
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            // Each fcTL or IEND closes the frame being written with its own IEND. At IEND the loop
            // stops.
            if (id.equals("fcTL") || id.equals("IEND")) {
                if (out != null) {
                    writeChunk(out, "IEND", new byte[0]);
                    out.close();
                    out = null;
                }
                if (id.equals("IEND")) {
                    break;
                }
                frame++;
                if (frame > 0) {
                    out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                            new File(dir, getFrameFileName(apng, frame)))));
                    out.write(SIGNATURE);
                    byte[] frameHeader = header.clone();
                    // Bytes 4 to 11 of fcTL hold the frame's width and height. They replace the
                    // first 8 bytes of the copied IHDR, and the other header fields stay the
                    // file's.
                    System.arraycopy(data.get(i), 4, frameHeader, 0, 8);
                    writeChunk(out, "IHDR", frameHeader);
                    for (int s : shared) {
                        writeChunk(out, ids.get(s), data.get(s));
                    }
                }
            } else if (id.equals("fdAT") && out != null) {
                byte[] body = data.get(i);
                // The first 4 bytes of fdAT are its sequence number. The rest is image data,
                // written as IDAT.
                writeChunk(out, "IDAT", Arrays.copyOfRange(body, 4, body.length));
            }
        }
        } finally {
        // Closes the frame left open when a write fails or no IEND was found.
        if (out != null) {
            out.close();
        }
        }
    }

    /**
     * Writes length, id, body, then a CRC32 over the id and body, as the PNG chunk layout
     * requires.
     */
    private static void writeChunk(DataOutputStream out, String id, byte[] body) throws IOException {
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(idBytes);
        crc.update(body);
        out.writeInt(body.length);
        out.write(idBytes);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
