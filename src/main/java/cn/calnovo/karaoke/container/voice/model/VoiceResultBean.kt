/*
 * One entry of the voice result array. clientContext selects the dispatcher branch, and params and
 * extra are passed on to the route.
 */
package cn.calnovo.karaoke.container.voice.model

/**
 * 描述：语音调用结果的类
 *
 * "clientContext","params","extra"
 */
class VoiceResultBean {
    var clientContext: String? = null
    var params: String? = null
    var extra: String? = null

    override fun toString(): String {
        return "VoiceResultBean{" +
                "clientContext='" + clientContext + '\''.toString() +
                ", params='" + params + '\''.toString() +
                ", extra='" + extra + '\''.toString() +
                '}'.toString()
    }
}
