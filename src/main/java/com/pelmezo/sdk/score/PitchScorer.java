/*
 * Scores sung pitch against a song's note list. Each segment passed to onScoreSegment is matched
 * to the note that wholly contains it. matchNote then checks the energy and the note's pitch
 * range, shifts the target by pitchOffset, and counts a hit when the sung pitch lies within
 * pitchTolerance. For each segment, subclasses get onNoteScored and onPitchScored when those steps
 * are reached, then onFrameStart and onUpdateComplete. noteIndex and lineCursor carry the search
 * position from one segment to the next, so a segment earlier than the current note finds no
 * match.
 */
package com.pelmezo.sdk.score;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 音准评分计算类
 */
public abstract class PitchScorer extends ScoreListener {

    protected boolean started;
    protected List<LyricToneData> notes;
    /**
     * Notes grouped per lyric line, as built by ScoreManager.getLineLyric; null groups are skipped
     * by the line tests.
     */
    protected List<List<LyricToneData>> lines;

    /**
     * 歌曲的最高音
     */
    protected int maxPitch;

    /**
     * 歌曲的最低音
     */
    protected int minPitch;

    /**
     * 音准容错范围 3
     */
    protected int pitchTolerance = 3;

    /**
     * 当前正在演唱的音符索引
     */
    protected int noteIndex;

    /**
     * 上一个音符
     */
    protected LyricToneData lastNote;

    /**
     * 歌词总词数
     */
    protected int totalWords;

    /**
     * 当前用户正在唱的句子
     */
    private int lineCursor;

    /**
     * 已经唱准的次数
     */
    protected double hitCount;

    /**
     * 歌曲时长
     */
    protected long duration;

    /**
     * 能量阈值，大于该值才对音准打分
     */
    protected int pitchThreshold;

    /**
     * 叠加到歌曲音准上的偏移量，单位：半音
     */
    protected volatile int pitchOffset;

    /**
     * 是否有音符未唱准
     */
    protected boolean missed;

    protected double maxPoints;
    protected double scorePoints;
    protected double scoreRate;

    /**
     * threshold becomes pitchThreshold, the bound checked by isValidPitch. If lines is null, both
     * line-edge tests always return false.
     */
    protected PitchScorer(List<LyricToneData> notes, List<List<LyricToneData>> lines, int totalWords, int maxPitch, int minPitch, int threshold, long duration) {
        new DecimalFormat("######0.00");
        this.notes = notes;
        this.lines = lines;
        this.maxPitch = maxPitch;
        this.minPitch = minPitch;
        this.totalWords = totalWords;
        this.duration = duration;
        this.pitchThreshold = threshold;
    }

    @Override
    public void onScoreSegment(long begin, long end, int pitch, int energy) {
        matchNote(begin, end, pitch, energy);
        onFrameStart(pitch, energy);
        onUpdateComplete();
    }

    protected void onFrameStart(int pitch, int energy) {//空实现，子类可覆盖实现
    }

    /**
     * 完成一轮比较后调用
     */
    protected abstract void onUpdateComplete();

    protected abstract void onPitchScored(int mCurrentUserPitch, int energy, boolean hit);


    /**
     * Accepts values strictly between pitchThreshold and 127. matchNote passes the segment energy
     * here, so with a threshold of 80 an energy of 80 is rejected and 81..126 pass.
     */
    protected boolean isValidPitch(int p) {
        if (p < 127 && p > pitchThreshold) {
            return true;
        }
        return false;
    }

    /**
     * Scans lines from lineCursor for an entry with the same start and end, and moves lineCursor
     * to that entry's line. Returns true only if the entry sits at index 0..2 of its line with
     * energy below 127. The cursor wraps to 0 if it has run past the end.
     */
    protected boolean isLineStartMatch(LyricToneData mCurrentLightBean) {
        if (lines != null) {
            long startTime = mCurrentLightBean.getStartTime();
            long endTime = mCurrentLightBean.getEndTime();
            if (lineCursor >= lines.size()) {
                lineCursor = 0;
            }
            for (int i = lineCursor; i < lines.size(); i++) {
                List<LyricToneData> sentenceStyles = lines.get(i);
                if (sentenceStyles != null) {
                    for (int j = 0; j < sentenceStyles.size(); j++) {
                        LyricToneData sentenceBean = sentenceStyles.get(j);
                        long sStart = sentenceBean.getStartTime();
                        long sEnd = sentenceBean.getEndTime();
                        if (startTime == sStart && endTime == sEnd) {
                            lineCursor = i;
                            if (j < 3 && sentenceBean.getEnergy() < 127) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirrors isLineStartMatch but scans each line backwards. Returns true only for a line's last
     * entry (j > size-2 means j == size-1) with energy below 127.
     */
    protected boolean isLineEndMatch(LyricToneData mCurrentLightBean) {
        if (lines != null) {
            long startTime = mCurrentLightBean.getStartTime();
            long endTime = mCurrentLightBean.getEndTime();
            if (lineCursor >= lines.size()) {
                lineCursor = 0;
            }
            for (int i = lineCursor; i < lines.size(); i++) {
                List<LyricToneData> sentenceStyles = lines.get(i);
                if (sentenceStyles != null) {
                    int size = sentenceStyles.size();
                    for (int j = size - 1; j >= 0; j--) {
                        LyricToneData sentenceBean = sentenceStyles.get(j);
                        long sStart = sentenceBean.getStartTime();
                        long sEnd = sentenceBean.getEndTime();
                        if (startTime == sStart && endTime == sEnd) {
                            lineCursor = i;
                            if (j > size - 2 && sentenceBean.getEnergy() < 127) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 歌词光标移动匹配
     */
    protected void matchNote(long begin, long end, int mCurrentUserPitch, int energy) {
        // 循环匹配用户当前唱的句子
        if (noteIndex >= notes.size()) {
            noteIndex = 0;
        }
        // The search resumes at the last matched note and stops at the first match.
        for (int k = noteIndex; k < notes.size(); k++) {
            LyricToneData mCurrentLightBean = notes.get(k);
            long startTime = mCurrentLightBean.getStartTime();
            long endTime = mCurrentLightBean.getEndTime();

            //用户当前演唱时间段对应到歌词
            if (begin >= startTime && begin < endTime) {
                // Matches only a segment lying wholly inside the note: begin in [start,end) and
                // end in (start,end]. For a note spanning 1000..1500, the segment 1200..1300
                // matches and 1400..1600 does not.
                if (end > startTime && end <= endTime) {
                    // A line-end entry is reported only if the previous matched entry was not a
                    // 127-energy gap; other entries are reported unless they are gaps themselves.
                    if (mCurrentLightBean.isLineEnd()) {
                        if (lastNote != null && lastNote.getEnergy() != 127) {
                            onNoteScored(mCurrentLightBean);
                        }
                    } else {
                        if (mCurrentLightBean.getEnergy() != 127) {
                            onNoteScored(mCurrentLightBean);
                        }
                    }
                    lastNote = mCurrentLightBean;
                    // Energy out of range ends here: the note has been reported, but no pitch is
                    // scored.
                    if (!isValidPitch(energy)) {
                        noteIndex = k;
                        return;
                    }
                    int pitch = mCurrentLightBean.getPitch();
                    // Targets outside the song's min..max range, and 127 markers, are not scored.
                    if (pitch > maxPitch || pitch < minPitch || pitch >= 127) {
                        noteIndex = k;
                        return;
                    }
                    pitch += pitchOffset;
                    boolean lineStartMatch = isLineStartMatch(mCurrentLightBean);
                    boolean lineEndMatch = isLineEndMatch(mCurrentLightBean);
                    // At a line's first or last sung notes the sung pitch is replaced by the
                    // target, so these always count as hits once they get this far.
                    if (lineStartMatch || lineEndMatch) {
                        mCurrentUserPitch = pitch;
                    }
                    boolean hit = false;
                    // With a target of 60, an offset of 0 and a tolerance of 3, a sung 62 hits,
                    // while a sung 64 misses and sets missed.
                    if (Math.abs(mCurrentUserPitch - pitch) <= pitchTolerance) {
                        hitCount++;
                        hit = true;
                    } else {
                        missed = true;
                    }
                    onPitchScored(mCurrentUserPitch, energy, hit);
                    noteIndex = k;
                    return;
                }
            }
        }
    }

    /**
     * 匹配到一个音符
     */
    protected abstract void onNoteScored(LyricToneData mCurrentLightBean);

    /**
     * Undoes the registration that startScoring performs through ScoreListener.
     */
    public void finish() {
        unregister();
    }

    public void startScoring(String nocNo, List<LyricToneData> contentList) {
        register();
    }

    protected void onScoreUpdated(int actualScore) {//空实现，子类可覆盖实现
    }

}
