/*
 * Base screen for paged song lists, shared by subclasses through abstract paging hooks and open
 * layout hooks. initData reads the album id and attaches a MusicPresenterImpl, and onViewCreated
 * builds the AdapterMusicsImpl and MusicListVM, so adapter-based handlers need both steps to have
 * run first. The presenter feeds rows through the MusicListView callbacks, and onListScrolled asks
 * subclasses for the next page through loadNextPage. EventBus events refresh favorites, rebuild
 * the adapter or order songs by position. For two named subclasses, favorite and play clicks first
 * resolve a playable URL on an IO thread and show a dialog when none comes back.
 */
package cn.calnovo.karaoke.container.fragment.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusicsImpl
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.event.EventHideAlumMenu
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.event.EventWxResult
import cn.calnovo.karaoke.container.model.event.ShareSuccessEvent
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.KaraokeError
import cn.calnovo.karaoke.container.model.net.MusicDownloadInfo
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.presenter.music.MusicListVM
import cn.calnovo.karaoke.container.presenter.music.MusicListView
import cn.calnovo.karaoke.container.presenter.music.MusicPageView
import cn.calnovo.karaoke.container.presenter.music.MusicPresenterImpl
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import cn.calnovo.karaoke.container.view.popup.TitleMorePopWindow
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.safframework.kotlin.coroutines.runOnUI
import com.zhouyou.http.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 歌曲列表
 */
abstract class BaseFragmentMusics<T : ViewBinding> : FragmentBase<T>(), MusicPageView, MusicListView,
    MusicListVM.InnerItemClickInterceptor {

    /**
     * Created in initData; onDestroy checks isInitialized before detaching it.
     */
    protected open lateinit var musicPresenter: MusicPresenterImpl<MusicPageView>
    /**
     * Assigned in onViewCreated and replaced by eventWxResult, so code that keeps a reference to
     * the old adapter can go stale.
     */
    protected open lateinit var musicAdapter: AdapterMusicsImpl
    private var musicListVm: MusicListVM? = null
    /**
     * One-based page index; onListScrolled raises it before loading a page, and onSearchError
     * recomputes it from the rows already held.
     */
    protected open var currentPage = 1
    /**
     * Rows per page; the paging arithmetic in onListScrolled and onSearchError divides the
     * adapter's size by it.
     */
    protected open var pageSize = 18
    //歌单id
    private var albumId: String = ""
    /**
     * Holds every URL check started by checkMusicState so that onDestroy can dispose of them
     * together.
     */
    private val musicCheckDisposable = CompositeDisposable()
    /**
     * Built lazily on first use, so the popup's context comes from requireContext() at the time
     * the menu is first opened.
     */
    private val musicMorePop: TitleMorePopWindow by lazy {
        TitleMorePopWindow(requireContext()) { view ->
            when (view.id) {
                // Guests get the login dialog instead; logged-in users flip the album's favorite
                // state, where favorited == 1 means the album is already collected.
                R.id.like -> if (UserInfoUtil.getInstanceLazy().isLogin()) {
                    collectAlbum(musicPresenter.favorited != 1, albumId) {
                        // The local flag is toggled only inside the success callback, so a failed
                        // request leaves the popup's checked state unchanged.
                        musicPresenter.favorited = if (musicPresenter.favorited == 1) 0 else 1
                    }
                } else {
                    RequestMiniChannelImpl().showLoginDialog(requireActivity())
                }
                R.id.share -> {
                    val shareInfoCallback: ErrorCallback<ShareInfoRsp> = object : ErrorCallback<ShareInfoRsp>() {
                        override fun onSuccess(shareInfoRsp: ShareInfoRsp?) {
                            if (shareInfoRsp != null) {
                                // The share dialog is shown on the UI thread, and only when the
                                // response is non-null.
                                runOnUI {
                                    // The clicked view is tagged with the concrete subclass name
                                    // before it is passed to the share dialog.
                                    view.tag = this@BaseFragmentMusics.javaClass.simpleName
                                    RequestMiniChannelImpl().showShareDialog(requireActivity(), shareInfoRsp, view)
                                }
                            }
                        }

                        override fun onError(e: ApiException) {
                            super.onError(e)
                            e.message?.let { showToastMessage(it) }
                        }
                    }
                    // Share info is requested for the current album id, with an empty second
                    // argument.
                    ApiService.getInstance2().getShareInfo(albumId, "", shareInfoCallback)
                }
                else -> {}
            }
        }
    }

    /**
     * Closes both the album menu popup and any dialog the adapter holds open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventHideAlumMenu( playListUpdate:EventHideAlumMenu){
        musicMorePop.dismiss()
        musicAdapter.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventFunction(event: ShareSuccessEvent) {
        isVisible
    }

    open fun getAdapterType() = 1

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun initView() {}

    /**
     * Runs before the view exists, so only the album id and the presenter are set up here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The album id comes from the MESSAGE_ID argument and is later used by the favorite and
        // share actions.
        albumId = arguments?.getString("MESSAGE_ID", "").toString()
        musicPresenter = MusicPresenterImpl()
        musicPresenter.attachView(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventListUpdateMainThread(playListUpdate: EventPlayListUpdate) {
        // Only playlist updates flagged as normal trigger a full redraw of the rows.
        if (playListUpdate.isNormal) {
            musicAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventWxResult(it: EventWxResult) {
        // Rebuilds the adapter around the rows it already holds, with freshly computed sizes, and
        // resets the view model. Any exception during the rebuild is caught and ignored.
        updateAutoSize()
        try {
            val viewRec: RecyclerView? = mViewBinding.root.findViewById(R.id.musicContainer)
            if (viewRec != null) {
                val data = musicAdapter.data
                // The last argument is true in landscape, matching the way onViewCreated builds
                // the adapter.
                musicAdapter = AdapterMusicsImpl(hostActivity, getAdapterType(), ArrayList(), !isPortrait)
                musicAdapter.fragmentManagerProvider = {
                    childFragmentManager
                }
                musicListVm = MusicListVM(hostActivity, this, getAdapterType(), this)
                musicAdapter.data = data
                viewRec.adapter = musicAdapter
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventStarChange(bean: EventStarChange) {
        // Copies the new favorite flag onto the first row whose serial number matches. The adapter
        // is notified only when a row matched.
        val mMusicInfo = bean.musicInfo
        var isChanged = false
        //判断列表内是否有
        var itemList = musicAdapter.data
        for (i in itemList.indices) {
            if (itemList[i].getSerialNo() == mMusicInfo.getSerialNo()) {
                isChanged = true
                itemList[i].mediaIsFavorite = mMusicInfo.mediaIsFavorite
                break
            }
        }
        if (isChanged) {
            musicAdapter.notifyDataSetHasChanged()
        }
    }

    /**
     * 热词播放指令
     * @param seasons
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0)
    fun eventMediaSeasons(seasons: MediaSeasonsBean?) {
        // Runs on the posting thread. The incoming position is one-based, so position 3 reads
        // adapter item 2.
        if (seasons == null) {
            return
        }
        // Positions larger than the row count are ignored.
        if (seasons.position > musicAdapter.count) {
            return
        }
        // topPlay posts a PLAY_NOW order; otherwise the single-argument EventOrderSong constructor
        // is used.
        if (seasons.topPlay) {
            EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, musicAdapter.getItem(seasons.position - 1)))
        } else {
            EventBus.getDefault().post(EventOrderSong(musicAdapter.getItem(seasons.position - 1)))
        }
    }

    override fun showSearchLoading(reset: Boolean) {
        // A reset search shows the progress indicator and empties the list before new rows arrive.
        if (reset) {
            showProgress()
            musicAdapter.clear()
        }
    }

    protected abstract fun dataFinish()

    override fun showMusicList(musicInfo: List<BeanMusicList.MusicInfo>?) {
        // Page 1 replaces the list, and later pages append to it.
        if (currentPage == 1) {
            musicAdapter.clear()
        }
        // When a subclass asks for it, a blank MusicInfo is added before every batch, not only
        // before the first one.
        if (needEmptyItem()) {
            val mi = BeanMusicList.MusicInfo()
            musicAdapter.add(mi)
        }
        musicAdapter.addAll(musicInfo)
    }

    open fun needEmptyItem(): Boolean {
        return false
    }

    override fun getAdapter(): AdapterMusicsImpl {
        return musicAdapter
    }

    override fun showCount(total: Int) {
    }

    /** Standalone unless shown inside another page (such as the player page); embedded lists may hide their back. */
    open fun isStandalone() = true

    /**
     * The inverse of isStandalone.
     */
    fun isEmbedded() = !isStandalone()

    /** The list's columns. */
    open fun getColumnCount() = 1

    /** 1 while the list is shown inside the player page. */
    open fun getScreenMode() = 0

    /** A list brings the video back to its small window when it shows. */
    open fun resizePlayer() {
        hostActivity?.showVideoSmall()
    }

    /**
     * Each time the list is shown, the player is asked to shrink back to its small window.
     */
    override fun onShown() {
        super.onShown()
        resizePlayer()
    }

    override fun onSearchComplete() {
        hideProgress()
        dataFinish()
    }

    /**
     * Rolls currentPage back to the last page the held rows fill, so a failed load can be retried
     * on a later scroll. With pageSize 18: 40 rows give 40 % 18 = 4 > 0, so the page is 40 / 18 +
     * 1 = 3; 36 rows give 36 / 18 = 2; 0 rows give 1.
     */
    override fun onSearchError(code: Int, msg: String?) {
        currentPage = if (musicAdapter.data.size % pageSize > 0) {
            musicAdapter.data.size / pageSize + 1
        } else {
            if (musicAdapter.data.size / pageSize == 0) {
                1
            } else {
                musicAdapter.data.size / pageSize
            }
        }
        hideProgress()
        dataFinish()
    }

    /**
     * Interception applies only to subclasses whose simple name is FragmentSongMenuLocal or
     * FragmentMusicHistory. When a context exists and the network is down, it returns false and
     * the click keeps its default handling. Favorite and play clicks are taken over here, and true
     * is returned.
     */
    override fun interceptInnerItemClick(parent: ViewGroup?, position: Int, innerView: MusicItemInnerButton): Boolean {
        if (this::class.java.simpleName.equals("FragmentSongMenuLocal") || this::class.java.simpleName.equals("FragmentMusicHistory")) {
            context?.apply {
                if (!AppInfoUtil.isNetworkAvailable(requireContext())) {
                    return false
                }
            }
            if (innerView.id == R.id.favorite || innerView.id == R.id.play_media) {
                checkMusicState(innerView, position)
                return true
            }
        }
        return false
    }

    private fun checkMusicState(innerView: MusicItemInnerButton, position:Int) {
        // The row is read here on the main thread; only the URL lookup moves to the IO scheduler.
        val info: BeanMusicList.MusicInfo = musicAdapter.data[position]
        val disposable: Disposable = Observable.create<String> { emitter ->
            val netUrl = dealNetUrl(info.getSerialNo(), info.name ?: "", info.mediaSrc) ?: ""
            emitter.onNext(netUrl)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : FinishingObserver<String>() {
                override fun onNext(netUrl: String) {
                    // An empty result means dealNetUrl already posted its error, so the user is
                    // offered the dialog that deletes the local song. Any other result, including
                    // "0", lets the click go ahead.
                    if (TextUtils.isEmpty(netUrl)) {
                        showNoticeDialog(info)
                    } else {
                        dispatchInnerButtonAction(innerView, info)
                    }
                }
            })
        musicCheckDisposable.add(disposable)
    }

    /* 分发喜欢、播放等内嵌功能按钮单击事件 */
    private fun dispatchInnerButtonAction(innerView: MusicItemInnerButton, musicInfo: BeanMusicList.MusicInfo) {
        when (innerView.id) {
            // A checked favorite button posts a DELETE order for the song; an unchecked one posts
            // a plain order.
            R.id.favorite -> if (innerView.isChecked()) {
                EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.DELETE, musicInfo))
            } else {
                EventBus.getDefault().post(EventOrderSong(musicInfo))
            }
            R.id.play_media -> EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, musicInfo))
        }
    }

    /**
     * Returns the URL from the channel's data when one is present, whatever the status. Otherwise,
     * if the status was null or not one of -1, 4000, 405, 406, 407 or -101, it reports a check
     * failure with "2" and returns "0". For a listed status it posts a KaraokeError carrying that
     * status and returns "".
     */
    private fun dealNetUrl(serialNo: String, songName: String, mediaSrc: Int): String? {
        var status = 0
        val kaErr = KaraokeError()
        // -100 marks the error as still unset; the check at the end of the method relies on it.
        kaErr.status = -100
        val ds = ChannelSetImpl.instance.fetchMusicUrlByDefinition(serialNo, songName, mediaSrc)
        if (ds != null) {
            if (ds.status == -1) {
                kaErr.status = -1
            }
            if (ds.status == 4000) {
                kaErr.status = 4000
            }
            status = ds.status
            // A -101 status is reported with "1" plus the current online flag, and is also copied
            // into the error.
            if (status == -101) {
                val isOnline = if (AppNetUtil.instance.isAvailable()) "1" else "0"
                TrackerUtil.instance.reportHeartbeat(TrackType.music_check_fail, serialNo, "1", isOnline)
            }
            if (status == 405 || status == 406 || status == -101 || status == 407) {
                kaErr.status = status
            }
            if (!TextUtils.isEmpty(ds.data)) {
                // ds.data is parsed as JSON into MusicDownloadInfo, and its url is used only if it
                // is non-empty.
                val res = JSON.parseObject(ds.data, MusicDownloadInfo::class.java)
                if (res != null && StringUtil.isNotEmpty(res.url)) {
                    Logger.e("play-dealNetUrl->url:" + res.url)
                    return res.url
                }
            }
        }
        if (kaErr.status == -100) {
            val isOnline = if (AppNetUtil.instance.isAvailable()) "1" else "0"
            TrackerUtil.instance.reportHeartbeat(TrackType.music_check_fail, serialNo, "2", isOnline)
            return "0"
        }
        EventBus.getDefault().post(kaErr)
        return ""
    }

    private fun showMorePopDropDown(view: View) {
        val viewWidth = view.layoutParams.width
        // The popup is offset vertically by 10 mm converted to pixels, minus the anchor view's
        // layout height, and it opens checked when the album is favorited.
        val y = AutoSizeUtils.mm2px(hostActivity, 10f) - view.layoutParams.height
        musicMorePop.showSelected(view, viewWidth, y, 3, musicPresenter.favorited == 1)
    }

    private fun showNoticeDialog(musicInfo: BeanMusicList.MusicInfo) {
        val childFragmentManager : FragmentManager = this@BaseFragmentMusics.childFragmentManager
        val builder: UniversalDialog.Builder = UniversalDialog.Builder(childFragmentManager, "nonetwork")
            .setContentRes(R.string.toast_net_not_good_other_music_play)
            .setCancelTextRes(R.string.cancel).setAnimStyle(5)
            .addButton(UniversalDialog.Button()
                .setTextRes(R.string.confirm).setDismissOnClick(true).setListener(object : UniversalDialog.OnButtonClickListener {
                    override fun onClick(dialog: UniversalDialog, v: View) {
                        // Only the confirm button deletes the local copy; cancel simply closes the
                        // dialog.
                        deleteLocalMusic(musicInfo.getSerialNo())
                    }
                }))
        val dialog = builder.build()
        dialog.showDialog()
    }

    /**
     * 收藏
     *
     * @param isFavorite 是否是收藏状态
     * @param albumId    albumid
     */
    fun collectAlbum(isFavorite: Boolean, albumId: String, type: String? = null, d: (Boolean) -> Unit) {
        val apiService = ApiService.getInstance2()
        val user = UserInfoUtil.getInstanceLazy().user
        apiService.setFavorite(user?.uuid, albumId, type, isFavorite, object : ErrorCallback<String>() {
            override fun onSuccess(enrity: String?) {
                val string = if (isFavorite) getString(R.string.add_favor_state) else getString(R.string.remove_favor_state)
                showToastMessage(string)
                d(isFavorite)
            }
        })
    }

    /**
     * Loads the next page once fewer than pageSize rows lie past the last visible one. Example: 36
     * rows give totalPage 36 / 18 + 1 = 3, so with currentPage 2 the load fires when the last
     * visible position is above 18. currentPage is raised before loadNextPage, so further scroll
     * events do not fire the same page again. The cast assumes a LinearLayoutManager.
     */
    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalPage = musicAdapter.data.size / pageSize + 1
        if (isLoadMoreEnabled() && totalPage > currentPage && musicAdapter.data.size - lastVisibleItem < pageSize) {
            currentPage = totalPage
            loadNextPage()
        }
    }

    /**
     * 加载更多
     */
    protected abstract fun loadNextPage()

    /** Lists that show everything at once turn paging off. */
    open fun isLoadMoreEnabled() = true

    /**
     * 删除本地歌曲
     */
    protected open fun deleteLocalMusic(serialNo: String) {
        if (PlayListDispatcherNormal.instance.containsSerialNo(serialNo)) PlayListDispatcherNormal.instance.onSerialNoAdded(serialNo)
        DbUtil.getInstanceLazy().resetDownloadState(serialNo)
        MusicFileManager.instance.deleteMusic(serialNo)
    }

    fun getAlbumId(): String {
        return albumId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against onDestroy running before initData has created the presenter.
        if (this::musicPresenter.isInitialized) {
            musicPresenter.detachView()
        }
        // Disposes of any pending URL checks so their results cannot reach this fragment after it
        // is destroyed.
        musicCheckDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In portrait, the title bar is padded down by the status bar height.
        if (isPortrait) {
            findView(R.id.titleLay)?.apply {
                setPadding(0, ImmersionBar.getStatusBarHeight(this@BaseFragmentMusics), 0, 0)
            }
        }
        // The adapter and view model are created here, after the view exists, using the adapter
        // type chosen by the subclass.
        musicAdapter = AdapterMusicsImpl(hostActivity, getAdapterType(), ArrayList(), !isPortrait)
        musicAdapter.fragmentManagerProvider = {
            childFragmentManager
        }
        musicListVm = MusicListVM(hostActivity, this, getAdapterType(), this)
        val morePlayList = findView(R.id.morePlayList)
        if (morePlayList != null) {
            // The more-menu button is shown only for adapter type 5 when MESSAGE_NS is "songAlbum"
            // and MESSAGE_TYPE is not "personal". The click listener is attached even when the
            // button is hidden.
            val attr = getAdapterType() == 5 && TextUtils.equals(arguments?.getString("MESSAGE_NS", "").toString(), "songAlbum") && !TextUtils.equals(arguments?.getString("MESSAGE_TYPE", "").toString(), "personal")
            morePlayList.visibility = if (attr) View.VISIBLE else View.GONE
            morePlayList.setOnClickListener { showMorePopDropDown(it) }
        }
    }
}
