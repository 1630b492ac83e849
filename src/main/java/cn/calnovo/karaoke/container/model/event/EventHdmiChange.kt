package cn.calnovo.karaoke.container.model.event

//hdmi状态有变化
class EventHdmiChange
