package com.pelmezo.sdk.score.callback;

/** The microphone the scorer listens to: PCM of the given format goes to the observer. */
public interface IRecorder {
    void register(IRecorderObserver observer, int sampleRate, int channels, int bytesPerSample);

    void start(IRecorderObserver observer);

    void stop(IRecorderObserver observer);
}
