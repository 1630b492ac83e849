package com.calnovo.karaoke.recorder;

/**
 * Plain stand-in for the native LAME MP3 encoder, which a JVM can't load: it takes the PCM it is
 * given and yields no MP3 bytes, so a recording leaves an empty file.
 */
public class LameUtil {
    public static void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality) {
    }

    /** Returns the number of MP3 bytes written into mp3buf: none. */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
