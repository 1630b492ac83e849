package com.pelmezo.sdk.score.callback;

public interface IRecorderObserver {
    /** 16-bit little-endian PCM as recorded. */
    void onVoiceRecordDataGet(byte[] bytes);
}
