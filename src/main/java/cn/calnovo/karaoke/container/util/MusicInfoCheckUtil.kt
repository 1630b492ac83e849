/*
 * Updates lists of MusicInfo in place: it saves songs missing from the local database, sets
 * mDownState from whether the net file exists, and flags songs already in the play queue. Every
 * method does nothing on a null list and returns no value. The methods share no state, so callers
 * choose the order, but markInPlayList overwrites mDownState for queued songs if it runs after
 * updateNetExistence.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.storage.MusicFileManager

class MusicInfoCheckUtil {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MusicInfoCheckUtil()
        }
        fun getInstanceLazy() = instance
    }

    /**
     * Maps file existence to a download state: 3 when the file is present, 0 when it is absent.
     */
    private fun updateDownState(musicInfo: BeanMusicList.MusicInfo, exists: Boolean) {
        if (exists) {
            musicInfo.mDownState = 3
        } else {
            musicInfo.mDownState = 0
        }
    }

    /**
     * 保存亏失的歌曲信息
     */
    fun saveMissingMusicInfos(list: List<BeanMusicList.MusicInfo>?) {
        list?.let {
            for (music in list) {
                // Songs with an empty serial number are skipped, and the existence check keeps a
                // second row for the same serial from being saved.
                if (music.getSerialNo().isNotEmpty() && !DbUtil.instance.isMusicExists(music.getSerialNo())) {
                    music.save()
                }
            }
        }
    }

    /**
     * 更新网络歌曲存在状态
     */
    fun updateNetExistence(list: List<BeanMusicList.MusicInfo>?) {
        list?.let {
            for (music in list) {
                if (music.getSerialNo().isNotEmpty()) {
                    updateDownState(music, MusicFileManager.instance.existsNetFromDb(music, music.getFileMark()))
                }

            }
        }
    }

    /**
     * 标记是否已点
     */
    fun markInPlayList(list: List<BeanMusicList.MusicInfo>?) {
        list?.let {
            // Builds the queue's keys into a map once, so each song costs one hash lookup instead
            // of a scan of the play list.
            val playListMap = hashMapOf<String, Any>()
            for (info in PlayListDispatcherNormal.instance.getPlayList()) {
                playListMap[info.compareKey()] = info.compareValue()
            }
            for (music in list) {
                // Membership is tested by looking up music.serialNo among the compareKey values of
                // the queued entries.
                music.inPlayList = playListMap.containsKey(music.serialNo)
                if (music.inPlayList) {
                    PlayListDispatcherNormal.instance.findBySerialNo(music.getSerialNo())?.let {
                        music.mDownState = it.mDownState
                    } ?: run {
                        // A song counted as queued but not found by serial number gets -1; songs
                        // not in the queue keep their current mDownState.
                        music.mDownState = -1
                    }
                }
            }
        }
    }

    fun onCheckComplete(list: List<BeanMusicList.MusicInfo>?) {

    }
}
