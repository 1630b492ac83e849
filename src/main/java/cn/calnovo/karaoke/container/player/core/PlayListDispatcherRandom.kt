/*
 * Keeps a single shared random-play queue of MusicInfo and picks the next track for the player
 * from it. Tracks come either from the downloaded random-music list, which is rotated head to
 * tail, or from the local playlist, which is sorted and has entries without a local file dropped.
 * onStop refills the playlist: it either sets the download list directly or starts an async
 * database query whose result, mixed with shuffled play history, arrives in onListQueryResult.
 * queueTrack and onMusicInfoChanged add single tracks, and each add that reaches ten entries
 * removes one from the middle.
 */
package cn.calnovo.karaoke.container.player.core

import android.text.TextUtils
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.util.DbUtil
import com.calnovo.sdk.util.Debouncer
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import java.util.ArrayList
import java.util.Collections
import java.util.Random

/**
 * 随机点歌
 */
class PlayListDispatcherRandom private constructor() : BasePlayer(
    PlayDispatcherType.RANDOM, PlayModel.ORDER, PlayTrack.ORIGINAL),
    QueryTransaction.QueryResultListCallback<MusicInfo>,
    QueryTransaction.QueryResultSingleCallback<MusicInfo> {

    /**
     * Pending random-list query from onStop; it is cancelled before a new one is started and on
     * reset.
     */
    private var allQuery:AsyncQuery<*>? = null
    private var singleQuery:AsyncQuery<MusicInfo>? = null

    /**
     * 防抖
     */
    private val debouncer = object : Debouncer(500L) {
        // onMusicInfoChanged triggers this instead of notifying directly, so listener updates go
        // through the debouncer.
        override fun run() {
            notifyPlayListUpdate()
        }
    }

    companion object {
        /**
         * Built once, under a lock, on first access; the constructor is private, so this is the
         * only instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlayListDispatcherRandom() }
        val instanceLazy get() = instance
    }

    private fun cancelAllQuery(){
        allQuery?.cancel()
    }

    private fun cancelSingleQuery(){
        singleQuery?.cancel()
    }

    /**
     * Trims one entry after an add once the list has 10 or more, so repeated adds keep its length
     * steady.
     */
    private fun removeRandomMiddle() {
        if (playListItems.size < 10) {
            return
        }
        // nextInt(size - 3) + 2 gives 2..size-2; with size 10 that is 2..8, so the first two
        // entries and the last are never removed.
        val mid = Random().nextInt(playListItems.size - 3) + 2

        playListItems.removeAt(mid)
    }

    /**
     * Rotation mode comes from a preference that defaults to "1"; a non-numeric value makes toInt
     * throw.
     */
    private fun pickNextTrack(): MusicInfo? {
        var rotationMode = 1
        val rotationModeStr = PreferenceUtil.instance.getValueByKey("PLAY_ROTATION_MODE", "1")
        if (!TextUtils.isEmpty(rotationModeStr)) {
            rotationMode = rotationModeStr!!.toInt()
        }
        if (DownloadManagerRandomMusic.instance.isEmpty || rotationMode == 2) {
            if (playListItems.size > 0) {
                val list = ArrayList(playListItems)
                // The sort uses MusicInfo's own ordering. It works on a copy, and the playlist's
                // contents are then replaced in sorted order.
                list.sort()
                playListItems.clear()
                playListItems.addAll(list)
                val first = playListItems[0]
                if (!MusicFileManager.instance.exists(first.serialNo)) {
                    playListItems.removeAt(0)
                    // Each retry shortens the list by one, so the recursion ends at a present file
                    // or an empty list, which returns null.
                    return pickNextTrack()
                }
                first.toggleRandomPlayTimes()
                return first
            }
        } else {
            val mList = DownloadManagerRandomMusic.instance.musicList
            if (mList.isNotEmpty()) {
                // Moving the head to the tail makes repeated calls cycle through the download
                // list.
                val info = mList.removeAt(0)
                mList.add(info)
                return info
            }
        }
        return null
    }

    /**
     * A serial number that is already queued or selected only has its play times toggled.
     * Otherwise a new single-row lookup replaces any pending one, and the row is added in
     * onSingleQueryResult.
     */
    fun queueTrack(playItem: TablePlayList) {
        if (containsSerialNo(playItem.serialNo)) {
            findMusicInfo(playItem.serialNo)?.toggleRandomPlayTimes()
            return
        }
        cancelSingleQuery()
        singleQuery = DbUtil.instance.fromMusicInfo().where(MusicInfo_Table.serial_no.`is`(playItem.serialNo)).async()
                .querySingleResultCallback(this)
        singleQuery!!.execute()
    }

    override fun onSingleQueryResult(transaction: QueryTransaction<*>?, musicInfo: MusicInfo?) {
        musicInfo?:return
        // Checked again because the track may have been added while the query was running.
        if (containsSerialNo(musicInfo.serialNo)) {
            return
        }
        musicInfo.toggleRandomPlayTimes()
        playListItems.add(musicInfo)
        removeRandomMiddle()
    }

    override fun findMusicInfo(serialNo: String?): MusicInfo? {
        // The selected track is matched first, then the playlist. A null serialNo throws here when a track is
        // selected.
        if (selectedMusic?.serialNoEquals(serialNo!!) == true) {
            return selectedMusic
        }
        return playListItems.firstOrNull { TextUtils.equals(it.serialNo, serialNo) }
    }

    //按播放模式选出下一首
    override fun getMusicByModel(model: PlayModel?): MusicInfo? {
        when (model) {
            // ORDER and RECYCLE always advance. SINGLE advances only when nothing is selected, and
            // any other mode, including null, leaves the selection unchanged.
            PlayModel.ORDER, PlayModel.RECYCLE -> changeSelectedMusic(pickNextTrack())
            PlayModel.SINGLE -> {
                if (selectedMusic == null) changeSelectedMusic(pickNextTrack())
            }
            else -> {}
        }
        return selectedMusic
    }

    override fun reset() {
        super.reset()
        //撤销所有队列
        debouncer.cancel()
        cancelAllQuery()
        cancelSingleQuery()
        singleQuery?.cancel()
    }

    /**
     * Only copies the favorite flag onto the first playlist entry with the same serial number; the
     * selection is not changed.
     */
    override fun setCurrentMusic(new: MusicInfo) {
        for (item in playListItems) {
            if (TextUtils.equals(new.serialNo, item.serialNo)) {
                item.mediaIsFavorite = new.mediaIsFavorite
                break
            }
        }
    }

    /**
     * Example: 4 history entries and 20 results clear the list, add the 4 shuffled history
     * entries, then add the first 6 results, for 10 in total. With 12 history entries, no results
     * are added. If both are empty, the old list stays and no update is sent.
     */
    override fun onListQueryResult(transaction: QueryTransaction<*>?, tResult: MutableList<MusicInfo>) {
        //加载历史记录
        val history = PlayHistoryManager.instance.history
        if (history.isNotEmpty() || tResult.isNotEmpty()) {
            playListItems.clear()
        }
        if (history.isNotEmpty()) {
            val list = ArrayList(history)
            Collections.shuffle(list)
            playListItems.addAll(list)
        }
        //用查询结果补足到十首
        val size = playListItems.size
        if (size < 10 && tResult.isNotEmpty()) {
            val need = 10 - size
            if (tResult.size > need) {
                playListItems.addAll(tResult.subList(0, need))
            } else {
                playListItems.addAll(tResult)
            }
        }
        if (history.isNotEmpty() || tResult.isNotEmpty()) {
            playListItems.forEach {
                it.toggleRandomPlayTimes()
            }
            notifyPlayListUpdate()
        }
    }

    override fun onMusicInfoChanged(musicInfo: MusicInfo) {
        super.onMusicInfoChanged(musicInfo)
        if (containsSerialNo(musicInfo.serialNo)) {
            return
        }
        if (containsSerialNo(musicInfo.serialNo)) {
            findMusicInfo(musicInfo.serialNo)?.toggleRandomPlayTimes()
            return
        }
        // A track that is not yet queued is appended, trimmed by removeRandomMiddle, and announced
        // through the debouncer.
        playListItems.add(musicInfo)
        removeRandomMiddle()
        debouncer.trigger(true)
    }

    override fun onStop() {
        super.onStop()
        var rotationMode = 1
        val rotationModeStr = PreferenceUtil.instance.getValueByKey("PLAY_ROTATION_MODE", "1")
        if (!TextUtils.isEmpty(rotationModeStr)) {
            rotationMode = rotationModeStr!!.toInt()
        }
        // Uses the same source rule as pickNextTrack: the database query when there are no
        // downloads or mode is 2, otherwise the download list right away.
        if (DownloadManagerRandomMusic.instance.isEmpty || rotationMode == 2) {
            cancelAllQuery()
            allQuery = DbUtil.instance.queryRandomMusicList(this)
            allQuery?.execute()
        } else {
            setPlayList(DownloadManagerRandomMusic.instance.musicList)
            notifyPlayListUpdate()
        }
    }
}
