package cn.calnovo.karaoke.container.model.event

//刷新播放提示词
class EventPlayTipsUpdate
