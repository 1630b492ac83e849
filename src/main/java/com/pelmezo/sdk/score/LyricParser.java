/*
 * Turns score text into a timed list of tone entries. Each line has the form
 * "<start,end,pitch,energy>", and a record with pitch and energy both 127 marks a line end. Gaps
 * between records are filled with 127/127 entries. The result is framed by a 5000 ms line-end
 * entry before the first record and another after the last.
 */
package com.pelmezo.sdk.score;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LyricParser {
    /**
     * Returns null for null or empty input. The last record serves only as the next start for the
     * record before it and is not added itself. With a single record the list is still empty at
     * get(0), which throws IndexOutOfBoundsException.
     */
    public static List<LyricToneData> parseLyric(String source) {
        if (TextUtils.isEmpty(source)) {
            Log.e("ParseSongTone", "lyric " + source);
            return null;
        }
        List<LyricToneData> lyricToneDataList = new ArrayList<>();
        // Normalizes CRLF so that no field keeps a trailing '\r' after the split.
        source = source.replace("\r\n", "\n");
        String[] lines = source.split("\n");
        List<List<String>> styleInfoList = new ArrayList<>();
        for (String info : lines) {
            info = info.replace("<", "");
            info = info.replace(">", "");
            String[] infoArr = info.split(",");
            List<String> infoList = new ArrayList<>();
            for (String s : infoArr) {
                infoList.add(s);
            }
            styleInfoList.add(infoList);
        }
        for (int i = 0; i < styleInfoList.size(); i++) {
            List<String> infoList = styleInfoList.get(i);
            long startTime = NumberParser.toInt(infoList.get(0).replaceAll(" ", ""));
            long endTime = NumberParser.toInt(infoList.get(1).replaceAll(" ", ""));
            int pitch = NumberParser.toInt(infoList.get(2).replaceAll(" ", ""));
            int energy = NumberParser.toInt(infoList.get(3).replaceAll(" ", ""));
            boolean isLineEnd = false;
            if (pitch == 127 && energy == 127) {
                isLineEnd = true;
            }
            if (i + 1 < styleInfoList.size()) {
                List<String> nextInfoList = styleInfoList.get(i + 1);
                long nextStartTime = NumberParser.toInt(nextInfoList.get(0));

                LyricToneData sentenceBean;
                // A line-end marker is stretched to the next record's start, e.g.
                // <600,900,127,127> followed by a record starting at 1000 becomes 600..1000.
                if (isLineEnd) {
                    sentenceBean = new LyricToneData(startTime, nextStartTime, pitch, energy, isLineEnd);
                } else {
                    sentenceBean = new LyricToneData(startTime, endTime, pitch, energy, isLineEnd);
                }
                lyricToneDataList.add(sentenceBean);
                // Fills a gap with a non-line-end 127/127 entry, e.g. a record ending at 500
                // followed by one starting at 600 adds 500..600.
                if (endTime != nextStartTime) {
                    lyricToneDataList.add(new LyricToneData(endTime, nextStartTime, 127, 127, false));
                }
            }
        }


        LyricToneData first = lyricToneDataList.get(0);
        // The head sentinel runs from -5000 to the first entry's start, so the list always opens
        // with a line end.
        LyricToneData lyricToneData = new LyricToneData(-5000, first.getStartTime(), 127, 127, true);
        lyricToneDataList.add(0, lyricToneData);
        LyricToneData last = lyricToneDataList.get(lyricToneDataList.size() - 1);
        LyricToneData tailLyricToneData = new LyricToneData(last.getEndTime(), last.getEndTime() + 5000, 127, 127, true);
        lyricToneDataList.add(tailLyricToneData);
        return lyricToneDataList;
    }

}
