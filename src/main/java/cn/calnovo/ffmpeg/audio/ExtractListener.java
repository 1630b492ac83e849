package cn.calnovo.ffmpeg.audio;

/**
 * Hears an extraction's progress in percent.
 */
public interface ExtractListener {
    void onExtractProgress(int percent);
}
