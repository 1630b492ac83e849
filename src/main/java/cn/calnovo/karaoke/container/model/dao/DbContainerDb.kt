/*
 * Constants for the main container database: its name, schema version 2 and table names. The music
 * IDs table is "musicIds" here, while DbCache uses "music_ids".
 */
package cn.calnovo.karaoke.container.model.dao

object DbContainerDb {
    const val NAME = "ContainerDb"
    const val VERSION = 2

    const val MUSIC_STAR = "musicStar"
    const val PLAY_LIST = "playList"
    const val SELF_APP = "selfApp"
    const val THIRD_APP = "thirdApp"
    const val LAN_DEVICE = "lanDevice"
    const val PLAY_HISTORY = "playHistory"
    const val PREFERENCE = "preference"
    const val MUSIC_INFO = "musicInfo"
    const val MUSIC_IDS = "musicIds"

    const val OFFLINE_VERSION = "offline_version"
}
