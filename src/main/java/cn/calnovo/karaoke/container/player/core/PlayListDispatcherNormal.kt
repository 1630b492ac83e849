/*
 * Manages the normal play queue: it reloads the queue from the database, reconciles each item's
 * download state with the files on disk, and picks the next song to play for each play model.
 * onStop starts the cycle by calling requery or subscribeList. If downloadEnabled is set,
 * onListQueryResult runs a reconciliation pass on an io thread, which clears the flag and
 * requeries. The second result then goes to startDownloads, which queues the first pending item.
 * The shared state is playListItems, the volatile downloadEnabled flag, and three disposables that
 * are each disposed or checked before they are replaced.
 */
package cn.calnovo.karaoke.container.player.core

import android.text.TextUtils
import cn.calnovo.karaoke.container.downloader.DownloadManageMusic
import cn.calnovo.karaoke.container.model.dao.DbContainerDb
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.dao.TablePlayList_Table
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.NumberLimitUtil
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.sql.Date

class PlayListDispatcherNormal private constructor() : BasePlayer(PlayDispatcherType.NORMAL, PlayModel.ORDER, PlayTrack.ORIGINAL), QueryTransaction.QueryResultListCallback<BeanMusicList.MusicInfo> {


    /**
     * Holds the pending database query so it can be cancelled before a new one starts or on reset.
     */
    private var query: AsyncQuery<*>? = null

    /**
     * Built once and then reused. Because onListQueryResult refills the same list in place, each
     * subscription iterates whatever playListItems holds at that moment.
     */
    private var playFlow: Observable<BeanMusicList.MusicInfo>? = null

    private var downloadSubscription: Disposable? = null
    private var updateSubscription: Disposable? = null
    private var listSubscription: Disposable? = null

    /**
     * When true, a reconciliation pass resets items whose file is missing to state 0, and a
     * non-empty query result is reconciled before downloads start. It is written from callers and
     * read on io threads, which is why it is volatile.
     */
    @Volatile private var downloadEnabled = true


    private fun cancelQuery() {
        if (query != null) {
            query!!.cancel()
        }
    }

    /**
     * Disposes the previous run so two runs never mark states at the same time.
     */
    private fun startDownloads() {
        if (null != downloadSubscription) {
            downloadSubscription!!.dispose()
        }
        if (playListItems.isEmpty()) {
            return
        }
        // Iterates a copy, so a requery refilling playListItems during emission does not affect
        // this loop.
        val list = ArrayList(playListItems)
        downloadSubscription = Observable.create<BeanMusicList.MusicInfo> { emitter ->
            var once = false

            for (musicInfo in list) {
                // Skips states 3 and -1. For example, with states [3, 0, -1, 0], item 1 is emitted
                // and set to 2, item 3 is set to 1, and items 0 and 2 are left alone. Only the
                // first pending item is handed to the download manager.
                if (musicInfo.mDownState != 3 && musicInfo.mDownState != -1) {
                    if (!once) {
                        // The placeholder goes out ahead of the head item when the download
                        // manager's first item differs, so the observer handles it before the head
                        // is queued.
                        if (!musicInfo.serialNoEquals(DownloadManageMusic.instance.firstItem)) {
                            emitter.onNext(MusicInfo()) //占位
                        }
                        //首项,文件下载中
                        emitter.onNext(musicInfo)
                        musicInfo.mDownState = 2
                        once = true
                    } else {
                        musicInfo.mDownState = 1
                    }
                    musicInfo.downPercent = DownloadManageMusic.instance.getProgress(musicInfo.serialNo)

                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(object : FinishingObserver<MusicInfo>() {
            override fun onNext(t: MusicInfo) {
                super.onNext(t)
                // Items whose serialNo equals the empty literal clear all queued downloads. Every
                // other item is added with its media source.
                if (t?.serialNo == "") {
                    DownloadManageMusic.instance.clearAll()
                } else {
                    DownloadManageMusic.instance.addMusic(t?.serialNo, t?.mediaSrc)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Notifies only after the whole list has been marked, so listeners see the final
                // states.
                notifyPlayListUpdate()
            }
        })
    }

    private fun subscribeList() {
        if (null != listSubscription) {
            listSubscription!!.dispose()
        }
        listSubscription = getPlayFlow()?.subscribeWith(createListObserver())
    }

    private fun getPlayFlow(): Observable<BeanMusicList.MusicInfo>? {
        if (null == playFlow) {
            playFlow = Observable.fromIterable(playListItems).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        }
        return playFlow
    }

    private fun createListObserver(): DisposableObserver<BeanMusicList.MusicInfo> {
        return object : DisposableObserver<BeanMusicList.MusicInfo>() {

            /**
             * A file on disk forces state 3 and drops any cache entry. A missing file resets the
             * item to 0 only if it was 3 or downloads are enabled. A missing file with state -1
             * and downloads disabled stays -1. The database is written only when something
             * changed.
             */
            override fun onNext(musicInfo: BeanMusicList.MusicInfo) {
                var changed = false
                if (MusicFileManager.instance.exists(musicInfo.serialNo)) {
                    //检查是否下载完毕
                    if (DownloadManageMusic.instance.isCached(musicInfo.serialNo)) {
                        //已下载完毕，清除缓存标识
                        DownloadManageMusic.instance.removeEntry(musicInfo.serialNo)
                        musicInfo.mDownState = 3
                        changed = true
                    }
                    if (musicInfo.mDownState != 3) {
                        musicInfo.mDownState = 3
                        changed = true
                    }
                } else {
                    if (musicInfo.mDownState == 3 || downloadEnabled) {
                        musicInfo.mDownState = 0
                        changed = true
                    }
                }

                if (changed) {
                    DbUtil.instance.updateDownloadState(musicInfo.serialNo, musicInfo.mDownState)
                }
            }

            override fun onError(e: Throwable) {
                // Errors follow the same path as completion, so the flag is still cleared and the
                // list still reloaded.
                onComplete()
            }

            override fun onComplete() {
                // Clearing the flag makes the following query result go to startDownloads instead
                // of reconciling again. Without it, reconciliation and requery would repeat.
                downloadEnabled = false //退出重新下载状态
                requery()
            }
        }
    }

    private fun removeAt(index: Int) {
        // Out-of-range indices are ignored without any notification.
        if (!playListItems.isEmpty() && playListItems.size > index) {
            playListItems.removeAt(index)
            notifyPlayListUpdate()
        }
    }

    private fun requery() {
        cancelQuery()
        query = DbUtil.instance.queryPlayListAsync(this)
        // The result arrives in onListQueryResult.
        query!!.execute()
    }

    override fun onPlayItemSelected(playItem: TablePlayList) {
        super.onPlayItemSelected(playItem)
        cancelQuery()
        // The item is stamped and saved before its song is pushed to the head of playList and the
        // model forced to ORDER. onStop then reloads or reconciles the queue.
        playItem.addTime()
        playItem.topTime()
        playItem.save()
        if (null != playItem.musicInfo) { //选中歌曲，加入队列置顶
            playList.add(0, playItem.musicInfo!!)
            PlayerManager.instance.setPlayModel(PlayModel.ORDER)
        }
        onStop()
    }

    override fun onSerialNoRemoved(serialNo: String) {
        super.onSerialNoRemoved(serialNo)

        //完成后回置所有相关歌曲标识
        if (!playListItems.isEmpty() && !playListItems[0].serialNoEquals(serialNo)) {
            // While one reset job runs, this call returns without handling its serial; the running
            // job's requery reloads the list afterward.
            if (updateSubscription != null) {
                //等待正常完成
                return
            }
            // Collects the removed serial and, for the NORMAL dispatcher, the current song's
            // serial, so both can be reset.
            val removePre = ArrayList<String>()
            //去除前置项的标识
            removePre.add(serialNo)
            if (PlayerManager.instance.getDispatcherType() == PlayDispatcherType.NORMAL && null != currentMusic) {
                //还原插播项目
                removePre.add(currentMusic!!.serialNo)
            }
            updateSubscription = Observable.create<String> { emitter ->
                for (serial in removePre) {
                    // When no music is current, the serial is not being sung, so the reset applies.
                    // refreshPlayListTop still runs for every serial.
                    if (PlayerManager.instance.getCurrentMusic()?.serialNoEquals(serial) != true) {
                        //非正在演唱
                        val update = DbUtil.instance.fromMusicInfo()
                                .where(MusicInfo_Table.serial_no.`is`(serial))
                                .querySingle()
                        // Only the -1 state is turned back to 0 here; other states are kept.
                        if (null != update && update.mDownState == -1) {  //预下载状态还原为未下载
                            update.mDownState = 0
                            update.update()
                        }
                    }
                    emitter.onNext(serial)
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(serialNo: String) {
                    // Runs on the io thread for every collected serial, whether or not its state
                    // was reset.
                    DbUtil.instance.refreshPlayListTop(serialNo)
                }

                override fun onError(e: Throwable) {
                    onComplete()
                }

                override fun onComplete() {
                    // Cleared before requery so the next removal can start a new job.
                    updateSubscription = null
                    requery()
                }
            })
        }
    }

    fun resumeDownloads() {
        // Setting the flag before onStop means the next reconciliation pass resets items with
        // missing files to 0.
        downloadEnabled = true
        onStop()
    }

    fun findBySerialNo(serialNo: String): BeanMusicList.MusicInfo? {
        for (musicInfo in playListItems) {
            if (musicInfo.serialNoEquals(serialNo)) {
                return musicInfo
            }
        }
        return null
    }

    fun indexOfSerialNo(serialNo: String): Int {
        val size = playListItems.size
        for (index in 0 until size) {
            if (playListItems[index].serialNoEquals(serialNo)) {
                return index
            }
        }
        // Falls back to 0 when no item matches.
        return 0
    }

    fun addToHistory(playItem: TablePlayList) {
        playItem.addTime()
        playItem.topTime = Date(0L)  //历史观看，不显示置顶
        // save's result decides whether the queue is reloaded. The song is appended to the tail of
        // playList either way when musicInfo is set.
        val add = playItem.save()
        if (null != playItem.musicInfo) {
            playList.add(playItem.musicInfo!!)
        }
        if (add) {
            onStop()
        }
    }

    fun clearQueue() {
        if (null != downloadSubscription) {
            downloadSubscription!!.dispose()
        }
        if (null != listSubscription) {
            listSubscription!!.dispose()
        }
        // Runs as one database transaction, after the download and reconciliation streams are
        // disposed.
        FlowManager.getDatabase(DbContainerDb::class.java).executeTransaction({
            for (musicInfo in playListItems) {
                // Items with charge -1024 or with state 3 or -1 are left as they are.
                if (musicInfo.charge != -1024 && musicInfo.mDownState != 3 && musicInfo.mDownState != -1) {
                    musicInfo.mDownState = -1 //置为预下载状态
                    musicInfo.mDownloadTime = Date(0L)
                    musicInfo.update()
                    //尝试删除已下载
                    DownloadManageMusic.instance.removeEntry(musicInfo.serialNo)
                }
            }
            // With the flag cleared, the requery result goes to startDownloads, which skips -1
            // items, so the items just marked are not queued again.
            downloadEnabled = false //禁止重新下载
            requery()
        })
    }

    /**
     * Removes the first queue item with this serial, dropping its cache entry if one exists. It
     * clears all downloads once the queue is empty, then deletes the TablePlayList rows for the
     * serial asynchronously and calls onStop on both success and error.
     */
    override fun onSerialNoAdded(serialNo: String) {
        super.onSerialNoAdded(serialNo)

        val size = playListItems.size
        if (size > 0) {
            for (i in 0 until size) {
                val musicInfo = playListItems[i]
                if (musicInfo.serialNoEquals(serialNo)) {
                    if (DownloadManageMusic.instance.isCached(serialNo)) {
                        DownloadManageMusic.instance.removeEntry(serialNo)
                    }
                    removeAt(i)
                    break
                }
            }
        }
        if (playListItems.isEmpty()) {
            DownloadManageMusic.instance.clearAll()
        }
        SQLite.delete(TablePlayList::class.java)
                .where(TablePlayList_Table.serialNo.`is`(serialNo))
                .async()
                .error { _, _ -> onStop() }
                .success { onStop() }
                .execute()
    }

    override fun getMusicByModel(model: PlayModel?): BeanMusicList.MusicInfo? {
        // Returns null for a null model or an empty queue. Otherwise it records usage of the
        // selected song before switching.
        if (null != model && !playListItems.isEmpty()) {
            if (null != selectedMusic) {
                NumberLimitUtil.instance.recordUsage(selectedMusic!!.getSerialNo())
            }
            when (model) {
            //顺序播放
                PlayModel.ORDER -> {
                    if (null != selectedMusic) {
                        // In ORDER mode the finished song leaves the queue, which also starts the
                        // asynchronous row delete and a later onStop, before the next playable
                        // song is chosen.
                        onSerialNoAdded(selectedMusic!!.serialNo)
                        changeSelectedMusic(null)
                    }
                    if (!playListItems.isEmpty()) {
                        changeSelectedMusic(findNextPlayableMusic())
                        return selectedMusic
                    }
                }
            //单曲循环
                PlayModel.SINGLE -> {
                    // SINGLE keeps the selected song, or takes the head item when nothing is
                    // selected.
                    if (null == selectedMusic && !playListItems.isEmpty()) {
                        changeSelectedMusic(playListItems[0])
                    }
                    return selectedMusic
                }
            //循环播放
                PlayModel.RECYCLE -> {
                    if (null != selectedMusic) {
                        // With one item, RECYCLE returns it unchanged. With [A, B] and A selected,
                        // A is saved to history and appended to playList, and the next playable
                        // song is selected; if none is found, A stays selected.
                        if (playListItems.size == 1) { //只有一项，不添加到历史记录
                            return selectedMusic
                        }
                        addToHistory(TablePlayList(selectedMusic?.serialNo).also { it.musicInfo = selectedMusic })
                    }

                    val next = findNextPlayableMusic()
                    if (null != next) {
                        changeSelectedMusic(next)
                    }
                    return selectedMusic
                }
                else -> {
                }
            }
        }
        return null
    }

    override fun reset() {
        super.reset()
        // Cancelling prevents a query still in flight from refilling the queue after the reset.
        cancelQuery()
    }

    /**
     * Copies only the favorite flag to the first queue item with the same serial.
     */
    override fun setCurrentMusic(it: MusicInfo) {
        for (musicInfo in playListItems) {
            if (TextUtils.equals(it.serialNo, musicInfo.serialNo)) {
                musicInfo.mediaIsFavorite = it.mediaIsFavorite
                break
            }
        }
    }

    override fun onListQueryResult(transaction: QueryTransaction<*>?, tResult: List<BeanMusicList.MusicInfo>) {
        // The same list object is refilled in place, which keeps getPlayFlow's cached stream
        // pointing at current data.
        playListItems.clear()
        playListItems.addAll(tResult)
        // For example, 3 items with the flag set go to reconciliation, which then clears the flag
        // and requeries, so the next result of 3 items goes to startDownloads. An empty result
        // goes to startDownloads, which returns at once.
        if (tResult.size > 0 && downloadEnabled) {
            subscribeList()
        } else {
            startDownloads()
        }
    }

    override fun onStop() {
        super.onStop()
        // An empty playList reloads from the database. Otherwise the loaded items are reconciled
        // again.
        if (playList.isEmpty()) {
            requery()
        } else {
            subscribeList()
        }
    }

    override fun resetState() {
        super.resetState()
        // Restores the defaults passed to the BasePlayer constructor.
        setPlayModel(PlayModel.ORDER)
        setPlayTrack(PlayTrack.ORIGINAL)
    }

    companion object {

        val instance: PlayListDispatcherNormal by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayListDispatcherNormal()
        }
        /**
         * get and getLazyInstance return the same lazily created instance.
         */
        fun get() = instance
        fun getLazyInstance() = instance
    }

}
