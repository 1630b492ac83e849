/*
 * Holds song counts as nullable strings, each defaulting to null.
 */
package cn.calnovo.karaoke.container.model.bean

data class SongStatsRsp(var mediaListNum: String? = null,var shareNum: String? = null,var favoriteNum :String? = null)
