/*
 * Holds the page number and seasons flag parsed from a TURN_PAGE command's params.
 */
package cn.calnovo.karaoke.container.voice.model

class TurnPageBean {
    var page: Int = 0
    var seasons: Boolean = false
}
