package cn.calnovo.ffmpeg.audio;

/**
 * An audio track to extract: the source stream, its audio track index, its length and the part to
 * take (ms), and the PCM file to write at the given rate, channel count and sample format.
 */
public class ExtractEntity {
    public String sourceUrl;
    public int sourceAudioIndex;
    public int sourceDuration;
    public int sourceCutDuration;
    public String targetPath;
    public int targetSampleRate;
    public int targetChannel;
    public int targetFormat;
}
