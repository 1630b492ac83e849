package cn.calnovo.karaoke.container.model.event

/**
 * 语音搜索
 */
class EventVoiceSearch(var words: String, var type: Int)
