/*
 * Holds the fields of one voice page-control command as nullable strings.
 */
package cn.calnovo.karaoke.container.voice.speech.model

class VoicePageControl {
    var category: String? = null
    var skillId: String? = null
    var skillName: String? = null
    var taskName: String? = null
    var intentName: String? = null
}
