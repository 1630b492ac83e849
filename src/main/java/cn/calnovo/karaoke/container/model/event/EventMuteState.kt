package cn.calnovo.karaoke.container.model.event

/**
 * 静音状态事件
 */
class EventMuteState(var isMute: Boolean)
