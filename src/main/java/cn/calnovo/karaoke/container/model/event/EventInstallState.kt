package cn.calnovo.karaoke.container.model.event

/**
 * 安装状态事件
 */
class EventInstallState(var state: String, var packageName: String)
