/*
 * Keeps a ranked song list for random playback and downloads each listed song not yet stored
 * locally. fetchMusicList loads the playbill on an IO thread and stores new entries, then on the
 * main thread replaces musicList, may start playback, and calls scheduleDownloads, which queues
 * each missing serialNo with the engine. The engine resolves URLs and storage paths through the
 * callbacks installed by setup, so setup has to run before downloads are requested. Each new fetch
 * or schedule disposes the previous subscription of the same kind.
 */
package cn.calnovo.karaoke.container.downloader

import android.text.TextUtils
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.model.net.MusicDownloadInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.StringUtil
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class DownloadManagerRandomMusic : AbstractDownloader(DownloadType.RANDOM_MUSIC) {

    private var listDisposable: Disposable? = null
    private var musicDisposable: Disposable? = null
    /**
     * Replaced wholesale on each non-empty fetch; an empty or null result leaves the previous list
     * in place.
     */
    var musicList: MutableList<BeanMusicList.MusicInfo> = mutableListOf()

    companion object {
        val instance: DownloadManagerRandomMusic by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DownloadManagerRandomMusic() }
    }

    //触发下载
    private fun scheduleDownloads() {
        musicDisposable?.dispose()
        musicDisposable =
                Observable.create<String> { emitter ->
                    for (musicInfo in musicList) {
                        val downId = musicInfo.serialNo
                        // serialNo is passed as all three arguments, and songs already present in
                        // MusicFileManager are skipped.
                        if (!MusicFileManager.instance.exists(downId)) requestDefault(downId, downId, downId)
                    }
                    emitter.onComplete()
                }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(ResolvedPathObserver())
    }

    fun fetchMusicList() {
        listDisposable?.dispose()
        listDisposable =
                ApiService.instance.getRankPlaybill().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap { o: BeanMusicList -> saveMusicList(o) }
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<BeanMusicList>() {
                            override fun onNext(musicListInfoBean: BeanMusicList) {
                                val result = musicListInfoBean.result
                                if (result != null && !result.isEmpty()) {
                                    // Only the first list loaded while the random dispatcher is
                                    // active triggers playback: if switching to the default
                                    // dispatcher returns false, the next track is played from the
                                    // new list.
                                    if (musicList.isEmpty() && PlayDispatcherType.RANDOM === PlayerManager.instance.getDispatcherType()) {
                                        musicList = result.toMutableList()
                                        if (!PlayerManager.instance.switchDefaultDispatcher()) PlayerManager.instance.playNext()
                                    } else {
                                        musicList = result.toMutableList()
                                    }
                                    scheduleDownloads()
                                    // With no dispatcher type set but the player started, the
                                    // random dispatcher is stopped.
                                    if (PlayerManager.instance.getDispatcherType() == null && PlayerManager.instance.isStarted) PlayListDispatcherRandom.instance.onStop()
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                            override fun onComplete() {}
                        })
    }

    fun updateFavorite(it: BeanMusicList.MusicInfo) {
        // Copies only the favorite flag onto the first entry with the same serialNo; with no match
        // nothing changes.
        for (musicInfo1 in musicList) {
            if (!TextUtils.equals(it.serialNo, musicInfo1.serialNo)) continue
            musicInfo1.mediaIsFavorite = it.mediaIsFavorite
            break
        }
    }

    //保存服务端返回的歌单
    private fun saveMusicList(musicListInfoBean: BeanMusicList): ObservableSource<BeanMusicList> {
        val result = musicListInfoBean.result
        if (result != null) for (info in result) {
            // Runs inside the IO-thread chain and inserts only entries whose exists() is false, so
            // repeated fetches do not reinsert stored songs.
            if (!info.exists()) info.insert()
        }
        return Observable.just(musicListInfoBean)
    }

    //配置下载地址和存储路径的解析回调
    override fun setup() {
        // Registers the callbacks the engine uses to turn a download id into a URL and a local
        // file path.
        getEngine().setDownloadUrlResolver { downId: String ->
            fetchDownloadUrl(downId)
        }
        getEngine().setLocalPathResolver { id: String ->
            resolveStorePath(id)
        }
    }

    private fun fetchDownloadUrl(downId: String): String? {
        var url: String
        try {
            // Every failure in this block, including a missing result, empty data, unparsable JSON
            // or a null url hitting !!, ends in the catch and yields null.
            val info: KaraokeData = ChannelSetImpl.instance.fetchMusicUrl(downId) ?: throw RuntimeException("未获取到下载地址")
            if (TextUtils.isEmpty(info.data)) {
                // Empty data reports a music_check_fail heartbeat with code "2" and then "1" or
                // "0" for whether the network is available.
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.music_check_fail, downId, "2", if (AppNetUtil.getLazyInstance().isAvailable) "1" else "0")
                throw RuntimeException("未获取到下载地址")
            }
            val musicInfo: MusicDownloadInfo = JSON.parseObject(info.data, MusicDownloadInfo::class.java)
            Logger.e("interceptor-->url:" + musicInfo.url)
            url = musicInfo.url!!
        } catch (e: Exception) {
            Logger.d(e.toString())
            url = ""
        }
        // An empty url becomes null, so callers see null rather than a blank address.
        return if (!StringUtil.isNotEmpty(url)) null else url
    }

    private fun resolveStorePath(downId: String): String {
        val path: String? = MusicFileManager.instance.getStorePath(downId)
        // A null store path calls clearAll() and then throws, so the path lookup fails for this
        // id.
        if (path == null) {
            clearAll()
            throw RuntimeException("存储路径异常-->path:null")
        }
        return path
    }

    val isEmpty: Boolean
        get() = musicList.isEmpty()

    /**
     * Subscriber for the stream built in scheduleDownloads; it adds no members of its own.
     */
    class ResolvedPathObserver : FinishingObserver<String>()
}
