package cn.calnovo.karaoke.container.model.event

//刷新播放历史
class EventPlayHistoryUpdate
