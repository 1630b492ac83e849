package cn.calnovo.karaoke.container.model.event

/**
 * 语音情景模式
 */
class EventVoiceSceneMode(val category: String)
