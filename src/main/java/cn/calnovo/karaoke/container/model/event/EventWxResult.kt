package cn.calnovo.karaoke.container.model.event

/**
 * 微信结果事件
 */
class EventWxResult
