/*
 * A presenter that fills a music list view from four sources: server search, grouped server
 * listings, the favorites endpoint and the local database. In-memory play list and play history
 * fill it too. Network requests run on the io scheduler, are parsed and annotated there, and reach
 * the view on the main thread. Each request is tracked in the shared `disposables`, so a reset
 * cancels every pending one. Local queries go through their own `queryDisposable`, a timer and
 * `LocalQueryFunction`, which may restart the query itself. Every path ends in the same order of
 * view calls: `showSearchLoading`, then `showCount`/`showMusicList`, then `onSearchComplete`.
 */
package cn.calnovo.karaoke.container.presenter.music

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanFullField
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.mvp.view.BasePresenter
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.MusicInfoCheckUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calnovo.sdk.util.StringUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MusicPresenterImpl<V : MusicPageView> : BasePresenter<V>(), MusicPresenter<V> {
    /**
     * Written by the network observers on the main thread and by `LocalQueryFunction` on a worker
     * thread. It is then read in the local query's `onNext`, so it holds whichever source wrote
     * last.
     */
    var totalCount = 0
        private set
    /**
     * Only `requestMusic` writes this, from the grouped response. The other paths leave the
     * previous value in place.
     */
    var favorited = 0

    /**
     * Tracks only the local database query, kept apart from `disposables`. It is disposed on a
     * reset, when the query completes or fails, and before `LocalQueryFunction` restarts the
     * query.
     */
    private var queryDisposable: Disposable? = null

    // Loads one page of local music; entries whose files are gone are dropped and the query is restarted
    class LocalQueryFunction(
        private val keyword: String?,
        private val presenter: MusicPresenterImpl<*>,
        private val hasChinese: Boolean,
        private val pageSize: Int,
        private val queryPage: Int,
        private val fgm: FragmentBase<*>,
        private val reSet: Boolean,
        private val showProgress: Boolean
    ) : Function<Any, ObservableSource<List<BeanMusicList.MusicInfo>>> {

        /**
         * The timer's tick value is not used. The emitter sends one list and never completes, so
         * the subscription ends only when it is disposed or when the fragment lifecycle binding
         * ends it.
         */
        private fun createLocalMusicFlow(
            ignored: Long
        ) = Observable.create<List<BeanMusicList.MusicInfo>> { emitter ->
            queryLocalMusicEmitter(emitter)
        }

        private fun queryLocalMusicEmitter(emitter: ObservableEmitter<List<BeanMusicList.MusicInfo>>) {
            // A null keyword is turned into an empty string, and that string goes to the same
            // count and search calls.
            val s = if (keyword.isNullOrEmpty()) "" else keyword
            // The count is taken before missing files are filtered out, so it includes rows whose
            // files are gone. A restart takes the count again after those rows are reset.
            presenter.totalCount =
                DbUtil.getInstanceLazy().countByKeyword(s, hasChinese).toInt()
            if (presenter.totalCount > 0) {
                // `hasChinese` chooses name search or abbreviation search, and it is the same flag
                // passed to `countByKeyword`, so count and page use one matching mode.
                var list: MutableList<BeanMusicList.MusicInfo>? = if (hasChinese) {
                    DbUtil.getInstanceLazy().searchMusicByName(s, pageSize, queryPage)?.toMutableList()
                } else {
                    DbUtil.getInstanceLazy().searchMusicByAbbr(s, pageSize, queryPage)?.toMutableList()
                }
                var isRemoved = false
                val iterator = list?.iterator()
                while (iterator?.hasNext() == true) {
                    val musicInfo = iterator.next()
                    if (MusicFileManager.instance.exists(musicInfo.serialNo)) {
                        // downloaded
                        musicInfo.mDownState = 3
                    } else {
                        // A missing file has its download state reset in the database and is
                        // removed from this page. For example, with 20 rows and 2 missing files,
                        // 18 remain and `isRemoved` is set instead of a short page being emitted.
                        DbUtil.getInstanceLazy().resetDownloadState(musicInfo.serialNo)
                        iterator.remove()
                        isRemoved = true
                    }
                }
                if (isRemoved) {
                    // The restart is posted to the main thread and runs only if this emitter is
                    // still live. It disposes the current query, then calls `queryLocalMusic`
                    // again with no delay and the same page. Nothing is emitted on this emitter.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (!emitter.isDisposed) {
                            presenter.queryDisposable?.dispose()
                            presenter.queryLocalMusic(
                                fgm,
                                reSet,
                                s,
                                queryPage,
                                pageSize,
                                hasChinese,
                                showProgress,
                                0L
                            )
                        }
                    }
                } else {
                    // Only a list with every file present reaches `onCheckComplete`.
                    MusicInfoCheckUtil.getInstanceLazy().onCheckComplete(list)
                    // A null or empty page is sent as an empty list, so the observer shows a count
                    // of 0.
                    if (list == null || list.isEmpty()) {
                        emitter.onNext(ArrayList())
                    } else {
                        emitter.onNext(list)
                    }
                }
            } else {
                // When the count is zero the page query is skipped entirely.
                emitter.onNext(ArrayList())
            }
        }

        /**
         * `Observable.timer` emits a `Long`, so the cast through `Number` holds for the value it
         * receives.
         */
        override fun apply(t: Any): ObservableSource<List<BeanMusicList.MusicInfo>> {
            return createLocalMusicFlow(
                (t as Number).toLong()
            )
        }
    }

    /**
     * Runs a keyword search on the server. A reset cancels every pending network request first, so
     * a late reply cannot overwrite the new list.
     */
    override fun search(
        reSet: Boolean,
        searchType: SearchType,
        keyword: String?,
        jsonConfig: String?,
        queryPage: Int,
        pageSize: Int
    ) {
        if (!isViewAttached) return
        view?.showSearchLoading(reSet)
        if (reSet) disposables.clear()
        // The heartbeat type depends on the keyword's script. For example, "abc" is reported as
        // `filter_media_abbr`, and a keyword with Chinese characters as `media_search`. Nothing is
        // reported for an empty keyword.
        if (StringUtil.isNotEmpty(keyword)) {
            if (StringUtil.hasChinese(keyword)) {
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.media_search, keyword)
            } else {
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.filter_media_abbr, keyword)
            }
        }
        disposables.add(
            ApiService.Companion.getInstance2()
                .searchMusic(keyword, jsonConfig, searchType, queryPage, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap { this.parseMusicList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableObserver<BeanFullField<BeanMusicList, BeanMusicList>>() {
                    override fun onNext(fieldBean: BeanFullField<BeanMusicList, BeanMusicList>) {
                        if (!isViewAttached) return
                        // A response with no result, or an empty result, is reported as a no-data
                        // search when there was a keyword. `onSearchComplete` is still called in
                        // both cases.
                        if (fieldBean.data?.result != null) {
                            totalCount = fieldBean.data!!.totalCount
                            view?.showCount(totalCount)
                            view?.showMusicList(fieldBean.data!!.result)
                            if (fieldBean.data?.result?.isEmpty() == true && StringUtil.isNotEmpty(keyword)) {
                                TrackerUtil.getLazyInstance().reportHeartbeat(
                                    TrackType.media_nodata_search,
                                    keyword
                                )
                            }
                        } else {
                            if (StringUtil.isNotEmpty(keyword)) {
                                TrackerUtil.getLazyInstance()
                                    .reportHeartbeat(TrackType.media_nodata_search, keyword)
                            }
                        }
                        view?.onSearchComplete()
                    }

                    // On error the view gets code 0 and `onSearchComplete` is not called.
                    override fun onError(e: Throwable) {
                        if (!isViewAttached) return
                        view?.onSearchError(0, e.message)
                    }

                    override fun onComplete() {

                    }
                }
                )

        )
    }

    /**
     * Runs on the io thread inside `flatMap`. The anonymous `TypeReference` keeps both generic
     * arguments for fastjson. Results are marked for network existence and play-list membership
     * before they reach the main thread. `Observable.just` does not accept null, so a null parse
     * result ends in `onError`.
     */
    private fun parseMusicList(body: String?): ObservableSource<BeanFullField<BeanMusicList, BeanMusicList>>? {
        val fieldBean = JSON.parseObject(body, object : TypeReference<BeanFullField<BeanMusicList, BeanMusicList>>() {})
        if (fieldBean?.data != null && fieldBean.data?.result != null) {
            MusicInfoCheckUtil.getInstanceLazy().updateNetExistence(fieldBean.data?.result)
            MusicInfoCheckUtil.getInstanceLazy().markInPlayList(fieldBean.data?.result)
        }
        return Observable.just(fieldBean)
    }

    /**
     * Matches `parseMusicList` except that the second payload is parsed as `BeanOttPic`; the
     * `requestMusic` observer passes it to `showPic`.
     */
    private fun parseOttMusicList(body: String?): ObservableSource<BeanFullField<BeanMusicList, BeanOttPic>>? {
        val fieldBean = JSON.parseObject(body, object : TypeReference<BeanFullField<BeanMusicList, BeanOttPic>>() {})
        if (fieldBean?.data != null && fieldBean.data?.result != null) {
            MusicInfoCheckUtil.getInstanceLazy().updateNetExistence(fieldBean.data?.result)
            MusicInfoCheckUtil.getInstanceLazy().markInPlayList(fieldBean.data?.result)
        }
        return Observable.just(fieldBean)
    }

    /**
     * Fetches a grouped listing and follows the same pipeline and reset rules as `search`. It
     * reports no heartbeats.
     */
    override fun requestMusic(
        reSet: Boolean,
        keyword: String?,
        pinyin: String?,
        program: String?,
        js: String?,
        queryPage: Int,
        pageSize: Int,
        uuid: String?
    ) {
        if (!isViewAttached) return
        view?.showSearchLoading(reSet)
        if (reSet) disposables.clear()
        disposables.add(
            ApiService.Companion.getInstance2()
                .searchGroupMusic(keyword, pinyin, program, js, queryPage, pageSize, uuid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap { this.parseOttMusicList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableObserver<BeanFullField<BeanMusicList, BeanOttPic>>() {
                    override fun onNext(fieldBean: BeanFullField<BeanMusicList, BeanOttPic>) {
                        if (!isViewAttached) return
                        // When the result is null, count, picture and list are all left unchanged,
                        // and only `onSearchComplete` is signalled.
                        if (fieldBean.data?.result != null) {
                            favorited = fieldBean.data!!.favorited
                            totalCount = fieldBean.data!!.totalCount
                            view?.showCount(totalCount)
                            view?.showPic(fieldBean.data1)
                            view?.showMusicList(fieldBean.data!!.result)
                        }
                        view?.onSearchComplete()
                    }

                    override fun onError(e: Throwable) {
                        if (!isViewAttached) return
                        view?.onSearchError(0, e.message)
                    }

                    override fun onComplete() {

                    }
                }
                )

        )
    }

    /**
     * Unlike the other queries it does not check `isViewAttached` and only touches the view
     * through `view?`. A reset disposes only the previous local query and leaves network requests
     * alone. Without a reset, the previous subscription is not disposed before the field is
     * replaced.
     */
    fun queryLocalMusic(
        fgm: FragmentBase<*>,
        reSet: Boolean,
        keyword: String?,
        queryPage: Int,
        pageSize: Int,
        hasChinese: Boolean,
        showProgress: Boolean,
        delayed: Long
    ) {
        view?.showSearchLoading(reSet)
        if (reSet) queryDisposable?.dispose()
        if (StringUtil.isNotEmpty(keyword)) {
            if (StringUtil.hasChinese(keyword)) {
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.media_search, keyword)
            } else {
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.filter_media_abbr, keyword)
            }
        }
        // The database work starts after `delayed` milliseconds, off the main thread.
        // `bindLifecycle` ties the subscription to the fragment.
        queryDisposable = Observable.timer(delayed, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap(
                MusicPresenterImpl.LocalQueryFunction(
                    keyword,
                    this,
                    hasChinese,
                    pageSize,
                    queryPage,
                    fgm,
                    reSet,
                    showProgress
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .compose(fgm.bindLifecycle())
            .subscribeWith(object :
                DisposableObserver<List<BeanMusicList.MusicInfo>>() {
                // Calls `onComplete` so that the failed query's disposable is released before the
                // error is shown.
                override fun onError(e: Throwable) {
                    onComplete()
                    view?.onSearchError(0, e.message)
                }

                override fun onComplete() {
                    queryDisposable?.dispose()
                }

                override fun onNext(list: List<BeanMusicList.MusicInfo>) {
                    // A non-empty page shows `totalCount` as set by the worker. An empty page
                    // shows 0.
                    if (list.isNotEmpty()) {
                        view?.showCount(totalCount)
                        view?.showMusicList(list)
                    } else view?.showCount(0)
                    view?.onSearchComplete()
                }
            })
    }

    /**
     * Reads the play list synchronously. The reset still clears pending network requests so their
     * replies cannot replace this list.
     */
    override fun queryPlayingList(reSet: Boolean) {
        if (!isViewAttached) return
        view?.showSearchLoading(reSet)
        if (reSet) disposables.clear()
        val playList = PlayListDispatcherNormal.instance.playList
        view?.showCount(playList.size)
        view?.showMusicList(playList)
        view?.onSearchComplete()
    }

    /**
     * Same as `queryPlayingList`, but the source is the play history.
     */
    override fun queryPlayHistory(reSet: Boolean) {
        if (!isViewAttached) return
        view?.showSearchLoading(reSet)
        if (reSet) disposables.clear()
        val history = PlayHistoryManager.instance.history
        view?.showCount(history.size)
        view?.showMusicList(history)
        view?.onSearchComplete()
    }

    /**
     * Wraps `requestMusic` with a null program, passing `jsonConfig` through as `js`.
     */
    fun queryMusic(
        reSet: Boolean,
        keyword: String?,
        pinyin: String?,
        jsonConfig: String?,
        queryPage: Int,
        pageSize: Int,
        uuid: String? = null
    ) {
        requestMusic(reSet, keyword, pinyin, null, jsonConfig, queryPage, pageSize, uuid);
    }

    /**
     * Runs on the io thread before delivery. Each item is marked as a favorite (1), and the page
     * is then stored as missing music infos and in the starred table.
     */
    private fun cacheMusicList(musicList: BeanMusicList?): ObservableSource<BeanMusicList?> {
        musicList?.run {
            if (result != null) {
                for (item in result!!) {
                    item.mediaIsFavorite = 1
                }
            }

            MusicInfoCheckUtil.getInstanceLazy().saveMissingMusicInfos(result)
            DbUtil.getInstanceLazy().saveStarredMusicList(result)
        }
        return Observable.just(musicList)
    }

    /**
     * A reset also empties the starred table, so the cached favorites hold only pages fetched
     * after it. The request carries the logged-in user's uuid as well as the `uuid` argument.
     */
    override fun queryFavoriteMusic(reSet: Boolean, queryPage: Int, pageSize: Int, uuid: String?) {
        if (!isViewAttached) return
        view?.showSearchLoading(reSet)
        if (reSet) {
            disposables.clear()
            DbUtil.getInstanceLazy().clearStarredMusic()
        }
        disposables.add(
            ApiService.Companion.getInstance2()
                .getFavoriteMusicList(
                    UserInfoUtil.getInstanceLazy().user?.uuid,
                    queryPage,
                    pageSize,
                    uuid
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap { this.cacheMusicList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    FinishingObserver<BeanMusicList?>() {
                    // The superclass `onNext` runs before the attachment check, so it runs even
                    // when no view is attached.
                    override fun onNext(musicList: BeanMusicList?) {
                        super.onNext(musicList)
                        if (!isViewAttached) return
                        if (musicList?.result != null) {
                            view?.showCount(musicList.totalCount)
                            view?.showMusicList(musicList.result)
                        }
                        view?.onSearchComplete()
                    }

                    // Calls the superclass first, then reports code 0 to the view without checking
                    // whether the view is attached.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onSearchError(0, e.message)
                    }
                })

        )
    }
}
