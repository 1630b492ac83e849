package cn.calnovo.karaoke.container.model.event

/**
 * 打开应用事件
 */
class EventOpenApp(var packageName: String)
