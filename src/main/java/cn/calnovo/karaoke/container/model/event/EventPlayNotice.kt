package cn.calnovo.karaoke.container.model.event

/**
 * 更新播放提示词
 */
class EventPlayNotice(val notice: String)
