/*
 * Parses a one-line lyric into notes and lines, then sings it through StandardScoreCalculator with
 * a PlayClock and checks the word, line and final scores it reports. sing() drives the calculator
 * in 10 ms segments, setting the clock to each segment's start before scoring it, and records each
 * callback as a line of text.
 */
package com.pelmezo.sdk.score;

import static org.junit.Assert.assertEquals;

import com.pelmezo.sdk.score.callback.IScoreCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongToIntFunction;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScoreTest {
    /** One line of five 500 ms words from 1 s on, then a line end. */
    private static final String LYRIC = "<1000,1500,60,100>\n<1500,2000,62,100>\n<2000,2500,64,100>\n"
            + "<2500,3000,65,100>\n<3000,3500,64,100>\n<3500,3500,127,127>\n";

    @Test
    public void lyricParsesIntoTimedLinesAndSungPitchesScore() {
        List<LyricToneData> notes = LyricParser.parseLyric(LYRIC);
        List<List<LyricToneData>> lines = ScoreManager.getLineLyric(notes);
        // The six input entries parse to seven notes. Index 3 holds the third word (2000 to 2500),
        // so one note comes ahead of the first word.
        assertEquals(7, notes.size());
        assertEquals(2, lines.size());
        assertEquals(2000, notes.get(3).getStartTime());
        assertEquals(2500, notes.get(3).getEndTime());
        // The duration of 4500 runs past the 3500 line end, and sing() scores up to it.
        long duration = ScoreManager.getDuration(notes);
        assertEquals(4500, duration);

        // Sung in tune, but the fourth word 5 semitones off: past the tolerance of 3.
        List<String> heard = sing(notes, lines, 65, t -> t >= 2500 && t < 3000 ? 70 : 60 + (int) (t - 1000) / 500 * 2);
        List<String> expected = new ArrayList<>();
        expected.add("word 1000 20 true");
        expected.add("word 1500 20 true");
        expected.add("word 2000 20 true");
        // No report comes for the word at 2500. Each reported word scores 20, and the line and
        // final scores are both 80.
        expected.add("word 3000 20 true");
        expected.add("line 80");
        expected.add("final 80");
        assertEquals(expected, heard);
    }

    @Test
    public void aWordMostlyMissedAfterAHitIsReportedAsMissed() {
        // Five words at pitch 60; the fourth (the first past the line's start, whose words always
        // hit) is in tune for its first 30 ms only.
        List<LyricToneData> notes = LyricParser.parseLyric(LYRIC.replaceAll(",6\\d,", ",60,"));
        List<String> heard = sing(notes, ScoreManager.getLineLyric(notes), 60, t -> t >= 2530 && t < 3000 ? 70 : 60);
        // The fourth report is the word at 2500.
        assertEquals("word 2500 12 false", heard.get(3));
    }

    /** Sings pitchAt(t) in 10 ms segments over the song and lists what the calculator reports. */
    private static List<String> sing(List<LyricToneData> notes, List<List<LyricToneData>> lines, int maxPitch,
                                     LongToIntFunction pitchAt) {
        long duration = ScoreManager.getDuration(notes);
        PlayClock clock = new PlayClock();
        StandardScoreCalculator calculator = new StandardScoreCalculator(notes, lines,
                ScoreManager.getTotalWordsNum(notes), maxPitch, 60, 80, 3, duration, clock);
        final List<String> heard = new ArrayList<>();
        calculator.setCallback(new IScoreCallback() {
            @Override public void onStart(List<LyricToneData> n, int min, int max, long d) { }
            @Override public void onCurrentPitchUpdate(int pitch) { }
            @Override public void onWordScoreCalculated(double score, boolean hit, LyricToneData note) {
                heard.add("word " + note.getStartTime() + " " + Math.round(score) + " " + hit);
            }
            @Override public void onLineScoreCalculated(double lineScore) {
                heard.add("line " + Math.round(lineScore));
            }
            @Override public void onFinish(double score) {
                heard.add("final " + Math.round(score));
            }
            @Override public void onError(int type, int code, String message) { }
        });
        // t runs from 1000 to the duration inclusive, so the last segment covers 4500 to 4510.
        for (long t = 1000; t <= duration; t += 10) {
            clock.start(t);
            calculator.onScoreSegment(t, t + 10, pitchAt.applyAsInt(t), 100);
        }
        return heard;
    }
}
