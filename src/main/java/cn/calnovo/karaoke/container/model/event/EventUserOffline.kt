package cn.calnovo.karaoke.container.model.event

/**
 * 用户掉线
 */
class EventUserOffline
