/*
 * Resolves command strings from voice recognition into playback actions, each carrying a function
 * code and a context tag that separates music control from page changes. getAction is the only
 * lookup: it tests the incoming string against each constant's fun in declaration order and
 * returns the first equal one, or null. Function codes are not unique, so the constant, not its
 * code, identifies the action.
 */
package cn.calnovo.karaoke.container.voice.speech;

public enum SpeechMusicControlAction {
    /**
     * 单曲循环
     */
    SINGLE("mediacontrol.x.singleloopplay", "1", "MUSIC_CONTROL"),
    /**
     * 顺序循环
     */
    ORDER("mediacontrol.x.listloopplay", "2", "MUSIC_CONTROL"),
    /**
     * 重新演唱
     */
    MUSIC_REPLAY("mediacontrol.x.replay", "4", "MUSIC_CONTROL"),
    /**
     * 原唱
     */
    TRACK_FIRST("DUI.MediaController.OpenOriginalSinging", "5", "MUSIC_CONTROL"),
    /**
     * 伴奏
     */
    TRACK_SECOND("DUI.MediaController.OpenAccompaniment", "6", "MUSIC_CONTROL"),
    /**
     * 播放
     */
    PLAY_START("mediacontrol.x.play", "7", "MUSIC_CONTROL"),
    /**
     * 继续
     */
    RESUME_PLAY("mediacontrol.x.resumeplay", "7", "MUSIC_CONTROL"),

    /**
     * 暂停
     */
    PLAY_PAUSE("mediacontrol.x.pause", "8", "MUSIC_CONTROL"),

    /**
     * 切歌
     */
    NEXT_SONG("mediacontrol.x.next", "9", "MUSIC_CONTROL"),

    /**
     * 换一首
     */
    SWITCH("mediacontrol.x.switch", "9", "MUSIC_CONTROL"),


    /**
     * 开始录音
     */
    RECORDER("DUI.MediaController.StartRecord", "11", "MUSIC_CONTROL"),
    /**
     * 停止录制
     */
    RECORDER_STOP("DUI.MediaController.StopRecord", "12", "MUSIC_CONTROL"),
    /**
     * 循环演唱
     */
    RECYCLE("mediacontrol.x.loopplay", "13", "MUSIC_CONTROL"),
    /**
     * 收藏
     */
    STAR("mediacontrol.x.favorite", "14", "MUSIC_CONTROL"),
    /**
     * 取消收藏
     */
    UNSTAR("mediacontrol.x.cancelfavorite", "15", "MUSIC_CONTROL"),
    /**
     * 全屏
     */
    FULLSCREEN("mediacontrol.x.fullscreen", "0002", "PAGE_CHANGE");


    /**
     * Command string compared by getAction; every constant has a distinct value, so at most one
     * constant can match a given string.
     */
    private String fun;
    /**
     * Shared by PLAY_START and RESUME_PLAY ("7") and by NEXT_SONG and SWITCH ("9"), so a code
     * cannot be mapped back to a single constant; FULLSCREEN alone uses a four-digit page code
     * ("0002").
     */
    private String funCode;
    /**
     * MUSIC_CONTROL for every constant except FULLSCREEN, whose PAGE_CHANGE tag groups it with the
     * page navigation actions.
     */
    private String context;


    SpeechMusicControlAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }


    /**
     * Matching is exact and case-sensitive through String.equals, and a null argument matches
     * nothing and returns null. A constant added to the enum must also get its own check in this
     * chain, or it can never be returned; e.g. "mediacontrol.x.resumeplay" yields RESUME_PLAY,
     * whose code "7" is the same as PLAY_START's.
     */
    public static SpeechMusicControlAction getAction(String fun) {

        if (SINGLE.getFun().equals(fun)) {
            return SINGLE;
        }
        if (ORDER.getFun().equals(fun)) {
            return ORDER;
        }
        if (MUSIC_REPLAY.getFun().equals(fun)) {
            return MUSIC_REPLAY;
        }
        if (TRACK_FIRST.getFun().equals(fun)) {
            return TRACK_FIRST;
        }
        if (TRACK_SECOND.getFun().equals(fun)) {
            return TRACK_SECOND;
        }
        if (PLAY_START.getFun().equals(fun)) {
            return PLAY_START;
        }
        if (RESUME_PLAY.getFun().equals(fun)) {
            return RESUME_PLAY;
        }
        if (PLAY_PAUSE.getFun().equals(fun)) {
            return PLAY_PAUSE;
        }
        if (NEXT_SONG.getFun().equals(fun)) {
            return NEXT_SONG;
        }
        if (SWITCH.getFun().equals(fun)) {
            return SWITCH;
        }
        if (RECORDER.getFun().equals(fun)) {
            return RECORDER;
        }
        if (RECORDER_STOP.getFun().equals(fun)) {
            return RECORDER_STOP;
        }
        if (RECYCLE.getFun().equals(fun)) {
            return RECYCLE;
        }
        if (STAR.getFun().equals(fun)) {
            return STAR;
        }
        if (UNSTAR.getFun().equals(fun)) {
            return UNSTAR;
        }
        if (FULLSCREEN.getFun().equals(fun)) {
            return FULLSCREEN;
        }
        return null;
    }

    public String getContext() {
        return context;
    }

    public String getFun() {
        return fun;
    }

    public String getFunCode() {
        return funCode;
    }

}
