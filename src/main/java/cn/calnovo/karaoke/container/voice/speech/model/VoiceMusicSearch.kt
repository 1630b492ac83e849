/*
 * Holds the fields of one voice music-search request as nullable strings, all null until set.
 */
package cn.calnovo.karaoke.container.voice.speech.model

class VoiceMusicSearch {
    var category: String? = null
    var skillId: String? = null
    var skillName: String? = null
    var intentName: String? = null
    var taskName: String? = null
    var singer: String? = null
    var song: String? = null

}
