package cn.calnovo.ffmpeg.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the native FFmpeg libraries behind the project's FFmpeg, which a JVM can't load: a
 * Robolectric shadow of its native extraction (src/test/resources/robolectric.properties registers
 * it). It hands the decoding on to the JDK's audio system, which reads WAV and the other formats it
 * knows (one audio stream, whatever the index asks for; no transport streams), converts the audio
 * to 16-bit PCM at the target rate and channels, writes it to the target path (the first
 * sourceCutDuration ms when that is positive) and reports its progress through the project's
 * callback. What it can't read or write is answered with the error code -1.
 */
@Implements(FFmpeg.class)
public class ShadowFFmpeg {
    private static final int PCM_16BIT = 2;

    @RealObject
    private FFmpeg real;

    @Implementation
    protected int extractAudioFromTS(String sourceUrl, String targetPath, int targetSampleRate, int targetChannel,
                                     int targetFormat, int sourceAudioIndex, int sourceCutDuration) {
        if (targetFormat != PCM_16BIT) {
            return -1;
        }
        AudioFormat pcm = new AudioFormat(targetSampleRate, 16, targetChannel, true, false);
        try (InputStream in = new BufferedInputStream(sourceUrl.contains("://") ? URI.create(sourceUrl).toURL().openStream() : new FileInputStream(sourceUrl));
             AudioInputStream source = AudioSystem.getAudioInputStream(in);
             AudioInputStream target = AudioSystem.getAudioInputStream(pcm, source);
             OutputStream out = new FileOutputStream(new File(targetPath))) {
            // the whole stream (to its end when its header gives no length), or its first sourceCutDuration ms
            long frames = sourceCutDuration > 0 ? sourceCutDuration * (long) targetSampleRate / 1000
                    : source.getFrameLength() < 0 ? Long.MAX_VALUE / pcm.getFrameSize()
                    : (long) (source.getFrameLength() * targetSampleRate / source.getFormat().getSampleRate());
            long total = frames * pcm.getFrameSize(), done = 0;
            byte[] buffer = new byte[pcm.getFrameSize() * 4096];
            int read;
            while (done < total && (read = target.read(buffer, 0, (int) Math.min(buffer.length, total - done))) > 0) {
                out.write(buffer, 0, read);
                done += read;
                real.nativeExtractProgress((float) done / total);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
