/*
 * Holds the shared state of a player: the song list, the selected song, and the current play model
 * and track. Lookups and next-song searches scan the list in order and match entries by serial
 * number. Some searches also require the song's file to exist in MusicFileManager unless
 * ConstFlags.enabled is set. Changing the model posts EventPlayModeChange, subclasses post
 * EventPlayListUpdate through notifyPlayListUpdate, and resetState and destroy return everything
 * to defaults.
 */
package cn.calnovo.karaoke.container.player.core

import cn.calnovo.karaoke.container.consts.ConstFlags
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.event.EventPlayModeChange
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.control.PlayController
import cn.calnovo.karaoke.container.storage.MusicFileManager

import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus

abstract class BasePlayer(
    private val mPlayDispatcherType: PlayDispatcherType,
    private var mPlayModel: PlayModel,
    private var mPlayTrack: PlayTrack
) : PlayController {

    @JvmField var playList: MutableList<MusicInfo> = CopyOnWriteArrayList()
    @JvmField protected var currentMusic: MusicInfo? = null

    /**
     * Stores the caller's list itself, so later changes on either side show in both and the
     * copy-on-write default is replaced.
     */
    fun setPlayList(items: MutableList<MusicInfo>) {
        playList = items
    }

    open fun containsSerialNo(serialNo: String?): Boolean {
        return serialNo != null && playList.any { it.serialNoEquals(serialNo) }
    }

    override fun getPlayList(): List<MusicInfo> = playList

    val selectedMusic: MusicInfo? get() = currentMusic

    override fun getPlayModel(): PlayModel {
        return mPlayModel
    }

    // Switches to the next play model: ORDER -> SINGLE -> RECYCLE -> ORDER
    override fun getDefaultPlayModel(): PlayModel {
        val nextModel = when (getPlayModel()) {
            PlayModel.SINGLE -> PlayModel.RECYCLE
            PlayModel.ORDER -> PlayModel.SINGLE
            else -> PlayModel.ORDER
        }
        setPlayModel(nextModel)
        return nextModel
    }

    /**
     * Posts EventPlayModeChange on every call, even for an unchanged model; resetState assigns the
     * field directly and posts nothing.
     */
    override fun setPlayModel(playModel: PlayModel) {
        mPlayModel = playModel
        EventBus.getDefault().post(EventPlayModeChange(playModel))
    }

    /**
     * A null serialNo throws NullPointerException once the list has any entry, while an empty list
     * simply gives null.
     */
    override fun findMusicInfo(serialNo: String?): MusicInfo? {
        return playList.firstOrNull { it.serialNoEquals(serialNo!!) }
    }

    /**
     * Because findPlayableMusic falls back to the first entry, this is true for any non-empty
     * list.
     */
    fun hasPlayableMusic(): Boolean {
        return findPlayableMusic() != null
    }

    // Toggles between the original and the accompaniment track
    override fun getPlayTrack(): PlayTrack {
        mPlayTrack = when (mPlayTrack) {
            PlayTrack.ORIGINAL -> PlayTrack.ACCOMPANY
            PlayTrack.ACCOMPANY -> PlayTrack.ORIGINAL
        }
        return mPlayTrack
    }

    val playListItems: MutableList<MusicInfo> get() = playList

    override fun getDefaultPlayTrack(): PlayTrack {
        // The current song, when present, is passed to the track's checkIndex first; with no
        // selection the track is returned unchanged.
        currentMusic?.let { mPlayTrack.checkIndex(it) }
        return mPlayTrack
    }

    /**
     * Returns the first entry whose serial number differs from the current song, without checking
     * files: with list [A, B], current A gives B and current B gives A, and with no selection the
     * first entry is returned.
     */
    override fun getNextMusic(): MusicInfo? {
        return playList.firstOrNull { info ->
            currentMusic?.let { !info.serialNoEquals(it.serialNo) } ?: true
        }
    }

    override fun getCurrentMusic(): MusicInfo? = currentMusic

    open fun destroy() {
        // resetState() only resets the current song, model and track; the list is emptied afterwards.
        resetState()
        currentMusic = null
        playList.clear()
    }

    override fun getMusicByModel(model: PlayModel?): MusicInfo? {
        return null
    }

    override fun setPlayTrack(playTrack: PlayTrack) {
        mPlayTrack = playTrack
    }

    open fun resetState() {
        mPlayModel = PlayModel.ORDER
        mPlayTrack = PlayTrack.ORIGINAL
        currentMusic = null
    }

    protected fun notifyPlayListUpdate() {
        EventBus.getDefault().post(EventPlayListUpdate(mPlayDispatcherType))
    }

    open fun onSerialNoAdded(serialNo: String) {}

    open fun onSerialNoRemoved(serialNo: String) {}

    open fun onMusicInfoChanged(musicInfo: MusicInfo) {}

    fun changeSelectedMusic(music: MusicInfo?) {
        currentMusic = music
    }

    open fun clearPlayList() {
        playList.clear()
    }

    open fun reset() {}

    open fun onStop() {}

    open fun onPlayItemSelected(playItem: TablePlayList) {}

    /**
     * The return inside the inline firstOrNull lambda exits this function, so the first entry
     * other than the current song is returned when ConstFlags.enabled is set, or else the first
     * such entry whose file exists; null when none qualify.
     */
    fun findNextPlayableMusic(): MusicInfo? {
        return playList.firstOrNull { info ->
            val matchesCurrent = currentMusic?.let { info.serialNoEquals(it.serialNo) } == true
            if (!matchesCurrent) {
                if (ConstFlags.enabled) return info
                if (MusicFileManager.instance.exists(info.serialNo)) return info
            }
            false
        }
    }

    /**
     * Returns the first entry when the flag is set, else the first entry whose file exists, else
     * the first entry regardless of files; null only for an empty list.
     */
    private fun findPlayableMusic(): MusicInfo? {
        return playList.firstOrNull { info ->
            if (ConstFlags.enabled) return info
            MusicFileManager.instance.exists(info.serialNo)
        } ?: playList.getOrNull(0)
    }
}
