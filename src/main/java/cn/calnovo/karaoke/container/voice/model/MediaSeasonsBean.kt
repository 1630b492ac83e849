/*
 * Holds the position and topPlay values parsed from a MEDIA_SEASONS command's params.
 */
package cn.calnovo.karaoke.container.voice.model

/**
 * 描述：媒体季度
 */
class MediaSeasonsBean {
    var position: Int = 0
    var topPlay: Boolean = false
}
