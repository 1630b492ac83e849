package cn.calnovo.karaoke.container.model.event

/**
 * 收到UDP数据
 */
class EventUdpData(var data: String)
