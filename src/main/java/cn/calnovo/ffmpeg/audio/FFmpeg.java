/*
 * Wraps native FFmpeg libraries for audio resampling and for extracting an audio track from a TS
 * source into a target file. The static block loads the four base libraries first and the
 * extension library last. Resampling runs through static native methods. Extraction runs through
 * an instance that keeps the listener, so nativeExtractProgress can report progress back to the
 * caller.
 */
package cn.calnovo.ffmpeg.audio;

public class FFmpeg {

    static {
        System.loadLibrary("avformat");
        System.loadLibrary("avcodec");
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("ffmpeg-ext");
    }

    private ExtractListener extractListener;

    public FFmpeg() {
        printffmpegInfo();
    }

    public static boolean resampleInit(int channels, int nbSamples, int format, int dstChannels, int dstSampleRate) {
        // Passes 1 for both the source sample rate and the destination sample count, and passes
        // dstSampleRate through unchanged; a native result of zero or below counts as failure.
        int result = resampleInit(channels, nbSamples, 1, format, dstChannels, 1, dstSampleRate);
        return result > 0;
    }

    public static native byte[] resampleProcess(byte[] buffer, int len);

    public static native void resampleRelease();

    private static native int resampleInit(int channels, int nbSamples, int sampleRate, int format, int dstChannels, int dstNbSamples, int dstSampleRate);

    public int extractAudioFromTS(ExtractEntity entity, ExtractListener listener) {
        // Stored before the native call so progress reported during extraction reaches this
        // listener; each later call replaces it.
        this.extractListener = listener;
        return extractAudioFromTS(entity.sourceUrl, entity.targetPath, entity.targetSampleRate, entity.targetChannel, entity.targetFormat, entity.sourceAudioIndex, entity.sourceCutDuration);
    }

    private native int extractAudioFromTS(String sourceUrl,
                                          String targetPath,
                                          int targetSampleRate,
                                          int targetChannel,
                                          int targetFormat,
                                          int sourceAudioIndex,
                                          int sourceCutDuration);

    public void printffmpegInfo() {
    }

    private native String ffmpegInfo();

    /**
     * Converts a fraction to a whole percent by truncation, so 0.457 becomes 45; progress is
     * dropped when no listener is set.
     */
    public void nativeExtractProgress(float progress) {
        if (extractListener != null) {
            extractListener.onExtractProgress((int) (progress * 100));
        }
    }
}
