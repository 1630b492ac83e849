/*
 * Turns the pitch hits gathered by PitchScorer into word, line and final scores and reports them
 * through IScoreCallback. Valid pitch updates pass from onPitchScored to onScoreUpdated, which
 * sends the current pitch to the callback. When a new note is scored, the hits of the previous
 * note set its word score. Word scores add up to a line total until a line-ending note arrives and
 * moves that total into sumScore, which onUpdateComplete later reports as the final score.
 */
package com.pelmezo.sdk.score;

import android.util.Log;

import com.pelmezo.sdk.score.callback.IScoreCallback;

import java.util.List;

/**
 * Each word is worth 100/totalWord points. A line total is emitted when a line ends, and the final
 * score is emitted once playback reaches duration.
 */
public class StandardScoreCalculator extends PitchScorer {
  private IScoreCallback scoreCallback = null;
  private final double wordScoreStep;

  private PlayClock clock;
  private double currentPoint, sumScore;
  /**
   * isNeedCallBack decides whether the next miss is reported as a miss, and hasFinished limits the
   * final score to one report.
   */
  private boolean isNeedCallBack = true, hasFinished;

  public StandardScoreCalculator(
      List<LyricToneData> jsonInfo,
      List<List<LyricToneData>> wordList,
      int totalWord,
      int pitchUnit,
      int startPitch,
      int endPitch,
      int g_prepareTime,
      long g_originAudioLen,
      PlayClock clock) {
    super(jsonInfo, wordList, totalWord, pitchUnit, startPitch, endPitch, g_originAudioLen);
    pitchTolerance = g_prepareTime;

    int key_count = (pitchUnit - startPitch + 1 + 4) / 5;
    // With 50 words, each word is worth 100 / 50 = 2.0 points.
    wordScoreStep = 100.0 / totalWord;
    this.clock = clock;
  }

  @Override
  protected void onPitchScored(int pitch, int score, boolean needSet) {
    // Values that fail isValidPitch stop here, so neither the superclass update nor the pitch
    // callback runs.
    if (!isValidPitch(score)) {
      return;
    }
    onScoreUpdated(pitch);
  }

  @Override
  protected void onNoteScored(LyricToneData note) {
    // 在这里进行音符的打分
    if (hitCount != 0.0) {
      if (lastNote != null) {
        // A note sharing a start or end time with lastNote is skipped, and hitCount is kept.
        if (lastNote.getStartTime() == note.getStartTime() ||
            lastNote.getEndTime() == note.getEndTime()) {//防止重复、
          return;
        } else {
          // These early returns leave lastNote and hitCount unchanged, so the hits carry over to a
          // later call.
          if (totalWords == 0) {
            Log.i("totalWord", "totalWord: " + totalWords);
            return;
          }
          // count is the expected number of hits for the note, one per 10 ms, so a 500 ms note
          // gives 50.
          double count = (lastNote.getEndTime() - lastNote.getStartTime()) / 10;//每个字的总数据量
          if (count == 0) {
            Log.i("count", "count: " + count);
            return;
          }
          double percentValid = hitCount / count;
          double currentWordScore = wordScoreStep;
          boolean isLineStart = isLineStartMatch(lastNote);
          boolean isLineEnd = isLineEndMatch(lastNote);
          // Below 10% coverage, a word that neither starts nor ends its line is scaled down. With
          // a 2.0 step and 3 hits out of 50, coverage is 0.06 and the word earns 2.0 × 0.06 × 10 =
          // 1.2; words at a line's start or end keep the full step.
          if (!(percentValid >= 0.1) && !isLineStart && !isLineEnd) {
            currentWordScore *= percentValid * 10;
          }

          // Coverage of exactly 10% keeps the full step above but counts as a miss here, because
          // this test is strictly greater.
          if (percentValid > 0.1) {
            // 获得10%以有效音准上都代表匹配到该字
            if (scoreCallback != null) {
              scoreCallback.onWordScoreCalculated(currentWordScore, true, lastNote);
            }
            if (!isNeedCallBack) {
              isNeedCallBack = true;
            }
          } else {
            // Only the first miss in a run is reported as false. Later misses in the same run are
            // reported as true until a hit resets the flag.
            if (isNeedCallBack) {
              if (scoreCallback != null) {
                scoreCallback.onWordScoreCalculated(currentWordScore, false, lastNote);
              }
              isNeedCallBack = false;
            } else {
              if (scoreCallback != null) {
                scoreCallback.onWordScoreCalculated(currentWordScore, true, lastNote);
              }
            }
          }

          currentPoint += currentWordScore;

          // The line closes when the incoming note ends a line, and only closed line totals are
          // added to sumScore.
          if (note.isLineEnd()) {
            sumScore += currentPoint;
            if (scoreCallback != null) {
              scoreCallback.onLineScoreCalculated(currentPoint);
            }
            currentPoint = 0;
          }

          // Clearing lastNote and hitCount starts a fresh tally for the next note.
          lastNote = null;
          hitCount = 0.0;
          Log.d("StandardScoreImpl", "SumScore:" + sumScore);
        }
      }
    }
  }

  @Override
  protected void onScoreUpdated(int pitch) {
    super.onScoreUpdated(pitch);
    if (scoreCallback != null) {
      scoreCallback.onCurrentPitchUpdate(pitch);
    }
  }

  @Override
  protected void onUpdateComplete() {
    // 播放到伴唱结尾时只结算一次总分
    if (clock.getPosition() >= duration && !hasFinished) {
      scoreRate = sumScore;
      if (scoreCallback != null) {
        scoreCallback.onFinish(scoreRate);
      }
      hasFinished = true;
    }
  }

  public void setCallback(IScoreCallback scoreCallback) {
    this.scoreCallback = scoreCallback;
  }
}
