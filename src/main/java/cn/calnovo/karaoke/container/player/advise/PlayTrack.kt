/*
 * Holds the original or accompaniment track choice. trackIndex is a var on a shared enum constant,
 * so checkIndex changes it everywhere, flipping 0 and 1 when the song's org flag isn't 1.
 */
package cn.calnovo.karaoke.container.player.advise

import cn.calnovo.karaoke.container.model.net.BeanMusicList
import kotlin.math.abs

enum class PlayTrack(var trackIndex: Int) {
    ORIGINAL(0),
    ACCOMPANY(1);

    fun checkIndex(isOriginal: Boolean) {
        trackIndex = if (this == ORIGINAL) 0 else 1
        if (!isOriginal) {
            // Example: ACCOMPANY with isOriginal false gives abs(1 - 1) = 0.
            trackIndex = abs(trackIndex - 1)
        }
    }

    fun checkIndex(musicInfo: BeanMusicList.MusicInfo) {
        checkIndex(musicInfo.org == 1)
    }
}
