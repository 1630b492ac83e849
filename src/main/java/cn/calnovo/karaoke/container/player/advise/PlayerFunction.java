package cn.calnovo.karaoke.container.player.advise;

/**
 * Player events and commands. Adding or reordering values changes each constant's ordinal().
 */
public enum PlayerFunction {
    INVALID, // 未定义事件

    STOP, // 停止
    RELEASE, // 释放
    CREATE, // 创建
    RE_PLAY, // 重新播放

    PREPARED, // 初始化完成
    COMPLETION, // 播放完成
    ERROR, // 播放异常
    SEEK_TO, // 跳转进度

    TOGGLE_TRACK, // 切换音轨
    TOGGLE_PLAY_MODE, // 切换播放模式
    SET_VOLUME,

    STAR, //评分
    RESTORE, // 恢复控制

    PAUSE, // 尝试暂停播放
    INVISIBLE, // 视图隐藏
    VISIBLE, // 视图可见
    RECORD, // 录音
    SOUND_EFFECT, // 音效

    FOCUSED, // 焦点
    NO_FOCUS // 焦点丢失
}
