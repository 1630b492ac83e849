/*
 * Carries a voice action command as a string; toString wraps it in single quotes.
 */
package cn.calnovo.karaoke.container.model.event

/**
 * 语音动作指令
 */
class EventVoiceTransport(var transport: String) {
    override fun toString(): String {
        return "EventVoiceTransport{" +
                "transport='" + transport + '\'' +
                '}'
    }
}
