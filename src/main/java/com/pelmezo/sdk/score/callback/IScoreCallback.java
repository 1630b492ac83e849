package com.pelmezo.sdk.score.callback;

import com.pelmezo.sdk.score.LyricToneData;

import java.util.List;

/** What a scoring run reports: its notes, the pitch heard, each word, line and the final score. */
public interface IScoreCallback {
    void onStart(List<LyricToneData> notes, int minPitch, int maxPitch, long duration);

    void onCurrentPitchUpdate(int pitch);

    /** hit tells whether the word was sung in tune often enough to count whole. */
    void onWordScoreCalculated(double score, boolean hit, LyricToneData note);

    void onLineScoreCalculated(double lineScore);

    void onFinish(double score);

    void onError(int type, int code, String message);
}
