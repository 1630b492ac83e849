/*
 * Singleton entry point for pitch scoring. start validates its input, then on a worker thread
 * parses the score text with LyricParser. From the result it derives the lines, the pitch range,
 * the word count and the duration. It then builds a StandardScoreCalculator, finishing any
 * previous one. A single PlayClock is shared with ScoreRecorder; setPts, pause, resume and stop
 * drive it, and stop also finishes the current calculator. The callback set here goes to
 * ScoreRecorder and to each new calculator, and receives onStart or onError.
 */
package com.pelmezo.sdk.score;

import android.text.TextUtils;
import android.util.Log;

import com.pelmezo.sdk.score.callback.IDownloadCallback;
import com.pelmezo.sdk.score.callback.IRecorder;
import com.pelmezo.sdk.score.callback.IScoreCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScoreManager {
    public static final int SCORE_DIFFICULTY_VERY_EASY = 0;
    public static final int SCORE_DIFFICULTY_EASY = 1;
    public static final int SCORE_DIFFICULTY_NORMAL = 2;//默认难度
    public static final int SCORE_DIFFICULTY_HARD = 3;
    public static final int SCORE_DIFFICULTY_VERY_HARD = 4;
    /**
     * Created once and handed to ScoreRecorder and to every calculator, so all of them read the
     * same position.
     */
    private PlayClock playClock;

    public static final String TAG = "ScoreManager";
    private StandardScoreCalculator mScoreImpl;
    private IScoreCallback scoreCallback;
    private int difficulty=SCORE_DIFFICULTY_NORMAL;
    /**
     * Both start methods parse here, off the caller's thread; startScore and stop are
     * synchronized, so a calculator swap and a stop do not interleave.
     */
    private ExecutorService service = Executors.newFixedThreadPool(3);
    private ScoreDownloader helper;

    /**
     * Maps each difficulty level to the value passed to the calculator after the threshold. A
     * level outside 0..4 finds no entry and falls back to 3 in startScore.
     */
    private static final HashMap<Integer, Integer> DIFFICULT_MAP = new HashMap<Integer, Integer>() {
        {
            put(SCORE_DIFFICULTY_VERY_EASY, 12);
            put(SCORE_DIFFICULTY_EASY, 6);
            put(SCORE_DIFFICULTY_NORMAL, 3);
            put(SCORE_DIFFICULTY_HARD, 2);
            put(SCORE_DIFFICULTY_VERY_HARD, 1);
        }
    };

    /**
     * 过滤掉不合法的音准的数据
     */
    private List<Integer> filterCorrectPitch(List<LyricToneData> lyricToneDataList) {
        List<Integer> correctPitch = new ArrayList<>();
        if (lyricToneDataList != null) {
            int length = lyricToneDataList.size();
            for (int i = 0; i < length; i++) {
                LyricToneData toneData = lyricToneDataList.get(i);
                int pitch = toneData.getPitch();
                // Only pitches up to 76 count toward the range, which excludes the 127 markers.
                // For pitches 127, 60, 65, 127 the result is [60, 65], giving max 65 and min 60.
                if (pitch <= 76) {
                    correctPitch.add(pitch);
                }
            }
        }
        return correctPitch;
    }

    public static long getDuration(List<LyricToneData> lyricToneDataList) {
        if (lyricToneDataList == null) {
            return 0;
        }
        // Takes the entry before the last because parseLyric appends a 5000 ms tail sentinel, then
        // adds 1000 ms: an end of 180000 gives 181000. A list with fewer than two entries throws.
        LyricToneData toneData = lyricToneDataList.get(lyricToneDataList.size() - 2);
        return toneData.getEndTime() + 1000;
    }

    // 按句切分
    public static List<List<LyricToneData>> getLineLyric(List<LyricToneData> contentList) {
        // Each line-end entry starts a new group that includes it, so every group opens with its
        // marker, and parseLyric's tail sentinel becomes a group of its own. The first entry must
        // be a line end, or the add below meets a null list; parseLyric's head sentinel meets
        // this. An empty input yields one null group.
        ArrayList<List<LyricToneData>> lines = new ArrayList<>();
        if (contentList == null) {
            return lines;
        }
        List<LyricToneData> lyricToneDataList = null;
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            LyricToneData sentenceBean = contentList.get(i);
            if (sentenceBean.isLineEnd()) {
                if (lyricToneDataList != null) {
                    lines.add(lyricToneDataList);
                }
                lyricToneDataList = new ArrayList<>();
            }
            lyricToneDataList.add(sentenceBean);
        }
        lines.add(lyricToneDataList);
        return lines;
    }
    // 获取总的有效词的数目
    public static int getTotalWordsNum(List<LyricToneData> styles) {
        if (styles == null) {
            return 0;
        }
        int totalValidWordsNum = 0;
        for (int i = 0, len = styles.size(); i < len; i++) {
            LyricToneData sentenceBean = styles.get(i);
            // Counts entries whose energy is not 127, which leaves out markers and gap fillers.
            if (sentenceBean.getEnergy() != 127) {
                totalValidWordsNum++;
            }
        }
        return totalValidWordsNum;
    }

    private void parseData(String songNo, List<LyricToneData> contentList) {
        List<List<LyricToneData>> lineLyric = getLineLyric(contentList);
        List<Integer> correctPitch = filterCorrectPitch(contentList);
        int totalWordsNum = getTotalWordsNum(contentList);
        // With no scorable pitch, it reports onError(1, 1, "") and starts no calculator.
        if (correctPitch.isEmpty()) {
            Log.e(TAG, " correctPitch is empty");
            if (scoreCallback != null) {
                scoreCallback.onError(1, 1, "");
            }
            return;
        }
        int maxPitch = Collections.max(correctPitch);
        int minPitch = Collections.min(correctPitch);
        long duration = getDuration(contentList);
        startScore(songNo, contentList, lineLyric, totalWordsNum, maxPitch, minPitch, duration); // 开始评分
    }

    public void fetchScoreResources(String scoreNo, IDownloadCallback callback) {
        helper.download(scoreNo, callback);
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that construction happen once across threads.
         */
        private static final ScoreManager INSTANCE = new ScoreManager();
    }

    public static ScoreManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ScoreManager() {
        playClock=new PlayClock();
        ScoreRecorder.getInstance().setClock(playClock);
        helper=new ScoreDownloader();
    }

    private synchronized void startScore(String currentScoreNo,List<LyricToneData> contentList, List<List<LyricToneData>> lineLyric,final int totalWordsNum,
                                         final int maxPitch,
                                         final int minPitch, long duration){
        // A difficulty missing from the map becomes 3 below.
        Integer difficult = DIFFICULT_MAP.get(difficulty);
        // The previous calculator is finished before it is replaced.
        if (mScoreImpl != null) {
            mScoreImpl.finish();
        }
        mScoreImpl = new StandardScoreCalculator(contentList,
                lineLyric, totalWordsNum, maxPitch, minPitch, 80, difficult == null ? 3 : difficult, duration,playClock);
        // The callback used here is whatever is set when this runs on the worker thread, not the
        // one set when start was called.
        mScoreImpl.setCallback(scoreCallback);
        if (scoreCallback != null) {
            scoreCallback.onStart(contentList, minPitch, maxPitch, duration);
        }
        mScoreImpl.startScoring(currentScoreNo, contentList);
    }

    /**
     * 暂停引擎
     */
    public void pause() {
        playClock.pause();
    }



    public void registerRecorder(final IRecorder recorder) {
        ScoreRecorder.getInstance().setRecorder(recorder);
    }

    /**
     * 恢复引擎
     */
    public void resume() {
        playClock.resume();
    }

    public void setCacheDir(String dir) {
        helper.setCacheDir(dir);
    }

    public void setCallback(IScoreCallback callback) {
        this.scoreCallback = callback;
        ScoreRecorder.getInstance().setCallback(callback);
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setMaxCacheSize(int maxMb) {
        helper.setCacheLimit(maxMb);
    }

    /**
     * 设置当前伴奏的播放进度
     */
    public void setPts(long pts) {
        // A pts of 0 resets the clock to zero and also clears a stop. Any other value starts or
        // re-bases the clock, which a stopped clock refuses until it is reset.
        if(pts==0){
            playClock.reset();
        }else{
            playClock.start(pts);
        }
    }

    /**
     * 开始评分引擎
     */
    public void start(final String songNo, final String scoreData) throws IllegalArgumentException {
        // Empty input is rejected on the caller's thread by throwing; later parse failures are
        // reported through onError instead.
        if (TextUtils.isEmpty(songNo) || TextUtils.isEmpty(scoreData)) {
            Log.e(TAG, "Error param! songNo:" + songNo + ", scoreData:" + scoreData);
            throw new IllegalArgumentException("Error! Param songNo or scoreData is empty, Please check!");
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                List<LyricToneData> lyricToneDataList = null;
                try {
                    // Exceptions from parseLyric, such as for a score with a single record, are
                    // caught so they reach the error path below.
                    lyricToneDataList = LyricParser.parseLyric(scoreData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lyricToneDataList != null && !lyricToneDataList.isEmpty()) {
                    parseData(songNo, lyricToneDataList);
                } else {
                    Log.e(TAG, " lyricToneDataList is null");
                    if (scoreCallback != null) {
                        scoreCallback.onError(1, 1, "");
                    }
                }
            }
        });
    }

    public void start(final String songNo, File scoreFile) throws IllegalArgumentException {
        // The file is read on the caller's thread. A null file gives null, and a read failure
        // gives partial or empty text; empty results throw below.
        final String scoreData = readFile(scoreFile);
        if (TextUtils.isEmpty(songNo) || TextUtils.isEmpty(scoreData)) {
            Log.e(TAG, "Error param! songNo:" + songNo + ", scoreData:" + scoreData);
            throw new IllegalArgumentException("Error! Param songNo or scoreData is empty, Please check!");
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                List<LyricToneData> lyricToneDataList = null;
                try {
                    lyricToneDataList = LyricParser.parseLyric(scoreData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lyricToneDataList != null && !lyricToneDataList.isEmpty()) {
                    parseData(songNo, lyricToneDataList);
                } else {
                    Log.e(TAG, " lyricToneDataList is null");
                    if (scoreCallback != null) {
                        scoreCallback.onError(1, 1, "");
                    }
                }
            }
        });
    }

    /**
     * 停止评分引擎
     */
    public synchronized void stop() {
        // Stops the clock before finishing the calculator; the clock stays stopped until setPts(0)
        // resets it.
        playClock.stop();
        if (mScoreImpl != null) {
            mScoreImpl.finish();
            mScoreImpl = null;
        } else {
            Log.e(TAG, "stop() mScoreImpl is null!");
        }
    }


    /**
     * Rebuilds the text with '\n' after every line, so CRLF or CR endings come back as '\n'. On
     * IOException it prints the error and returns whatever was read so far.
     */
    private static String readFile(File filename) {
        if (filename == null) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder out = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line + "\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }

        return out.toString();
    }

}
