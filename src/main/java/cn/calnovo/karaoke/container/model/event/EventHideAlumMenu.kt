package cn.calnovo.karaoke.container.model.event

/**
 * 隐藏专辑列表事件
 */
class EventHideAlumMenu
