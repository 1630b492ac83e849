package com.calnovo.karaoke.recorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Stand-in for the native LAME MP3 encoder, which a JVM can't load: it hands the PCM on to the
 * served pure-Java port of LAME (jump3r), one encoder at a time as the native library keeps it.
 */
public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;

    public static void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality) {
        channels = inChannels;
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, inChannels, true, false), outBitrate,
                LameEncoder.CHANNEL_MODE_AUTO, quality, false);
    }

    /** Returns the number of MP3 bytes written into mp3buf (the right channel is used in stereo only). */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        ByteBuffer pcm = ByteBuffer.allocate(samples * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            pcm.putShort(left[i]);
            if (channels == 2) pcm.putShort(right[i]);
        }
        return encoder.encodeBuffer(pcm.array(), 0, pcm.capacity(), mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        encoder.close();
    }
}
