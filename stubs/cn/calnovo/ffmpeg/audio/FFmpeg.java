package cn.calnovo.ffmpeg.audio;

/**
 * Plain stand-in for the project's FFmpeg (src/main/java/cn/calnovo/ffmpeg/audio/FFmpeg.java, a
 * JNI wrapper whose native FFmpeg libraries a JVM can't load, left out of the build): it extracts
 * no audio track and answers every extraction with the error code -1, so the wet recorder reports
 * its extract error.
 */
public class FFmpeg {
    public int extractAudioFromTS(ExtractEntity entity, ExtractListener listener) {
        return -1;
    }
}
