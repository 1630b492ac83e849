package cn.calnovo.ffmpeg.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native FFmpeg libraries behind the project's FFmpeg, which a JVM can't load: a
 * Robolectric shadow of its native extraction (src/test/resources/robolectric.properties registers
 * it). It extracts no audio track and answers every extraction with the error code -1, so the wet
 * recorder reports its extract error.
 */
@Implements(FFmpeg.class)
public class ShadowFFmpeg {
    @Implementation
    protected int extractAudioFromTS(String sourceUrl, String targetPath, int targetSampleRate, int targetChannel,
                                     int targetFormat, int sourceAudioIndex, int sourceCutDuration) {
        return -1;
    }
}
