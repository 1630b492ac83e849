package com.pelmezo.sdk.score;

/**
 * Subclasses receive score segments while they are registered. The recorder starts with the first
 * registration and stops when the last one is removed.
 */
public abstract class ScoreListener {
  protected ScoreRecorder recorder;

  {
    recorder = ScoreRecorder.getInstance();
  }

  /**
   * 评分Segment产生回调
   *
   * @param startTimeMS 起始时间
   * @param endTimeMS   结束时间
   * @param score       分值
   * @param pitch       音准值
   */
  public abstract void onScoreSegment(
      long startTimeMS,
      long endTimeMS,
      int score,
      int pitch);

  /**
   * 注册回调
   */
  public void register() {
    // Registering the same listener twice has no effect.
    recorder.addListener(this);
  }

  public void unregister() {
    recorder.removeListener(this);
  }
}
