package cn.calnovo.karaoke.container.model.event

/**
 * 显示VIP事件
 */
class EventShowVip
