package cn.calnovo.karaoke.container.model.event

/**
 * 是否可推送的状态变化
 */
data class EventPushEnableChage(var enable: Boolean)
