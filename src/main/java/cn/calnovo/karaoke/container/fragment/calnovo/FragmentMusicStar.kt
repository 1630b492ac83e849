/*
 * Shows the user's starred songs in a vertical list. The first load, star changes, login events
 * and paging all go through the presenter's favorite query, with the `type` given to the
 * constructor. When onRefresh finds the adapter empty, a second path reads a page through DbUtil
 * on an io thread and delivers it on the main thread. `currentPage` is shared by both paths: the
 * DbUtil path steps it back after an empty page and rebuilds it from the adapter size after an
 * error. Constructor flags decide whether the title bar is hidden, whether full-screen padding is
 * added and whether the player is resized.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMusicStarBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.MusicInfoCheckUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 我的收藏
class FragmentMusicStar(private val fuseFlag: Boolean? = false, private val parentSubTitleCallback: MessageListener? = null,private val resetPlayerSize:Boolean = true,private val fullScreen:Boolean = false,private val showBack: Boolean = true,private val type:String? = null) : BaseFragmentMusics<FragmentMusicStarBinding>() {

    /**
     * Set only when `fullScreen` is true and the parent fragment is a FragmentMediaSimulation;
     * while set, getSpanCount returns 1 instead of the column count.
     */
    private var inMediaSimulation:Boolean = false
    /**
     * Holds the running DbUtil load; loadStarMusics starts a new one only when this is null or
     * disposed, so a refresh during a load is ignored.
     */
    private var subscription: Disposable? = null
    private var subTitle = ""

    /**
     * The default of 18 is replaced by 54 in initView.
     */
    override var pageSize = 18
    override var currentPage = 1

    companion object{

        /**
         * Runs on the io thread: it fills in network existence and playlist marks on the page,
         * emits the list once and then completes. An exception thrown here reaches the observer's
         * onError through Observable.create.
         */
        private fun queryStarMusics(size: Int, page: Int, emitter: ObservableEmitter<List<MusicInfo>>){
            val songs = DbUtil.instance.getStarredMusicPage(size, page)
            MusicInfoCheckUtil.instance.updateNetExistence(songs)
            MusicInfoCheckUtil.instance.markInPlayList(songs)
            emitter.onNext(songs)
            emitter.onComplete()
        }
    }

    override fun initView() {
        super.initView()
        this.pageSize = 54
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostContext())
        val gap = AutoSizeUtils.mm2px(getHostContext(),20f)
        mViewBinding.musicContainer.addItemDecoration(MusicListItemDecoration(0, gap))
        mViewBinding.musicContainer.adapter = this.musicAdapter
        // With `fuseFlag` true the title bar is hidden and the list gets a 20mm-based top margin
        // instead; the cast requires the list's parent to be a FrameLayout.
        if(fuseFlag == true){
            mViewBinding.titleBar.root.visibility = View.GONE
            val layoutParams = mViewBinding.musicContainer.getLayoutParams() as FrameLayout.LayoutParams
            layoutParams.topMargin = AutoSizeUtils.mm2px(getHostContext(),20f)
            mViewBinding.musicContainer.setLayoutParams(layoutParams)
        }
        if(fullScreen){
            mViewBinding.root.setPadding(40.intToPx(),0, 40.intToPx(),0)
            if(this.getParentFragment() is FragmentMediaSimulation){
                this.inMediaSimulation = true
            }
        }

    }

    fun getSpanCount() : Int{
        return if(this.inMediaSimulation) 1 else getColumnCount()
    }

    fun isHeaderVisible(): Boolean {
        return fuseFlag != true
    }

    fun getSubTitle(): String {
        return this.subTitle
    }

    override fun onRefresh() {
        hideProgress()
        // Loads from DbUtil only when nothing is shown yet; a non-empty list is left as is.
        if (musicAdapter.isEmpty()){
            loadStarMusics(pageSize, currentPage)
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Load more is off only in portrait with `showBack` false.
        return !isPortrait() || showBack
    }

    override fun showCount(count: Int) {
        super.showCount(count)
        // Any count above zero fills the sub_num_title format; zero or less gives an empty
        // subtitle. The parent callback hears the text only while this fragment is visible.
        subTitle = if (count > 0){
            String.format(this.getString(R.string.sub_num_title), count)
        } else { // 空状态
            ""
        }
        mViewBinding.titleBar.subTitleView.text = subTitle
        if(isVisible && parentSubTitleCallback != null) parentSubTitleCallback.onMessage(subTitle)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMusicStarBinding {
        return FragmentMusicStarBinding.inflate(inflater, container, false)
    }

    override fun getColumnCount(): Int {
        return 4
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(it: LoginEvent){
        // Unlike eventStarChange, this keeps the adapter contents and the current page and
        // re-queries from the first-load flag.
        subTitle = ""
        musicPresenter.queryFavoriteMusic(true, currentPage, pageSize, type)
    }

    fun isFavoriteEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    override fun eventStarChange(eventStarChange: EventStarChange){
        // The list is cleared and paging restarts at page 1, so the re-query rebuilds the whole
        // list after any star change.
        musicAdapter.clear()
        currentPage = 1
        musicPresenter.queryFavoriteMusic(true, currentPage, pageSize, type)
    }

    override fun loadNextPage() {
        musicPresenter.queryFavoriteMusic(false, currentPage, pageSize, type)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewBinding.titleBar.titleView.setText(getString(R.string.star_songs))
        musicPresenter.queryFavoriteMusic(true, currentPage, pageSize, type)
    }

override fun getRecyclerView(): RecyclerView {
        return mViewBinding.musicContainer
    }

    private fun loadStarMusics(pageSize: Int, currentPage: Int) {
        if (subscription == null || subscription!!.isDisposed) {
            subscription = Observable.create<List<MusicInfo>> {
                queryStarMusics(pageSize, currentPage, it)
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<List<MusicInfo>>(){
                    override fun onNext(t: List<MusicInfo>) {
                        super.onNext(t)
                        if (t.isNotEmpty()) {
                            // Every song on a starred page is marked as favorite before display.
                            t.forEach { it.mediaIsFavorite = 1 }
                            showMusicList(t)
                        } else {
                            // An empty page steps currentPage back by one, but never below
                            // page 1.
                            if (this@FragmentMusicStar.currentPage > 1) this@FragmentMusicStar.currentPage -= 1
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The page is rebuilt from what is shown. For example, with pageSize 54,
                        // 60 items give 60 % 54 = 6 > 0, so page 60 / 54 + 1 = 2. 108 items give
                        // page 108 / 54 = 2, and 0 items give page 1.
                        this@FragmentMusicStar.currentPage = if (musicAdapter.data.size % pageSize > 0){
                            musicAdapter.data.size / pageSize + 1
                        } else if (musicAdapter.data.size / pageSize != 0) {
                            musicAdapter.data.size / pageSize
                        } else {
                            1
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Disposing here lets the next loadStarMusics call start a new load.
                        subscription?.dispose()
                        hideProgress()
                        dataFinish()
                    }
                })
        }
    }

    override fun dataFinish() {
        // An empty list shows NO_DATA when the network is available and NO_NET otherwise; a
        // non-empty list hides the fill layer.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()){
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun showPic(ottPicBean: BeanOttPic?) {

    }

    override fun resizePlayer() {
        // With `resetPlayerSize` false the base resize is skipped entirely.
        if (this.resetPlayerSize) super.resizePlayer()
    }
}
