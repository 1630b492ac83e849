/*
 * Streams PCM audio into an MP3 file through the LameUtil encoder. The constructor replaces any
 * file at the given path with .mp3 appended, opens it for writing, and initialises the encoder at
 * 128 with the same input and output sample rate. encode is then called for each buffer of 16-bit
 * little-endian samples. finish flushes the encoder's remaining data and closes both the encoder
 * and the file. It must be called last, because it sizes its flush buffer from the most recent
 * encode call.
 */
package cn.calnovo.karaoke.container.record.mix;

import com.calnovo.karaoke.recorder.LameUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Mp3Encoder {
    private File outputFile;
    private RandomAccessFile output;
    private int bufferSize = 0;

    public Mp3Encoder(int sampleRase,int channel,final String fileName){
        outputFile = prepareFile(new File(fileName + ".mp3"));
        // If the file cannot be opened, the error is printed, the encoder is not initialised, and
        // output stays null.
        try {
            output = new RandomAccessFile(outputFile,"rw");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LameUtil.init(sampleRase,channel,sampleRase,128,5);
    }

    private File prepareFile(File mp3File) {
        if (!mp3File.getParentFile().getParentFile().exists()) {
            mp3File.getParentFile().getParentFile().mkdirs();
        }
        if (!mp3File.getParentFile().exists()) {
            mp3File.getParentFile().mkdirs();
        }
        // An existing recording with the same name is deleted, so the new file starts empty.
        if (mp3File.exists()) {
            mp3File.delete();
        }
        if (!mp3File.exists()) {
            try {
                mp3File.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mp3File;
    }

    public void finish() {
        try {
            try {
                // The flush buffer is as large as the last buffer encode used; with no encode
                // before finish, it is 0 bytes.
                byte[] mp3buf = new byte[bufferSize];
                int flushResult = LameUtil.flush(mp3buf);
                if (flushResult > 0) {
                    output.write(mp3buf, 0, flushResult);

                }
            } finally {
                // The encoder and the file are closed even when flushing throws. Errors are only
                // printed.
                LameUtil.close();
                if (output != null) {
                    output.close();
                    output = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void encode(byte[] buffer, int size, int channel)
            throws IOException {
        // Null, or fewer than two bytes, holds no whole sample and is skipped.
        if (buffer == null || size <= 1) {
            return;
        } else {
            int bitesPerChannel = 2;
            short[] bufferShorts = new short[size / bitesPerChannel];
            // Don't forget set Endian type
            ByteBuffer.wrap(buffer, 0, size).order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(bufferShorts);
            short[] left = null;
            short[] right = null;
            // Stereo input is interleaved left then right and is split into two arrays; for
            // example, 8 bytes give 4 shorts and 2 frames. Mono input feeds the same array to both
            // channels.
            if (channel == 2) {
                left = new short[bufferShorts.length / 2];
                right = new short[bufferShorts.length / 2];
                for (int i = 0; i < left.length; i++) {
                    left[i] = bufferShorts[2 * i];
                    right[i] = bufferShorts[2 * i + 1];
                }

            } else {
                left = bufferShorts;
                right = bufferShorts;
            }
            int sampleLength = left.length;
            // 7200 + (1.25 *
            // buffer.length)，一种中间的空间复杂度，用作缓冲区大小
            int bufferSize = (int) (7200 + sampleLength * 1.25);
            // For example, 1024 samples per channel give 7200 + 1280 = 8480 bytes.
            byte[] mp3Buffer = new byte[bufferSize];
            this.bufferSize = mp3Buffer.length;
            // 返回转换的大小
            int encResult = LameUtil.encode(left, right, sampleLength,
                    mp3Buffer);
            // A zero or negative result writes nothing.
            if (encResult > 0) {
                output.write(mp3Buffer, 0, encResult);
            }

        }

    }
}
