/*
 * Pairs an album type name with a count, defaulting to "" and 0.
 */
package cn.calnovo.karaoke.container.model.bean

data class AlbumType(
    var name: String = "",
    var size: Int = 0
)
