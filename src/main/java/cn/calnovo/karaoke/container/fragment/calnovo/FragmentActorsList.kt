/*
 * Shows a paged grid of singers that SingerPresenter fetches and AdapterActorList renders.
 * initView reads the namespace, type and id arguments, attaches the presenter and builds the grid.
 * initData then makes the first fetch. search() resets paging and sends a keyword query. The
 * presenter's callbacks append results, hide progress and switch the fill layer between no-data
 * and no-network. A scroll listener asks for further pages near the end of the list, tapping a
 * singer opens a music screen with that singer's keys, and onDestroy detaches the presenter.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterActorList
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.databinding.FragmentActorListBinding
import cn.calnovo.karaoke.container.mvp.singer.SingerPresenter
import cn.calnovo.karaoke.container.mvp.singer.SingerView
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DeviceUtil
import cn.calnovo.karaoke.container.view.decoration.ActorListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import com.calnovo.sdk.util.StringUtil
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * @des 演唱者界面
 */
class FragmentActorsList : FragmentBase<FragmentActorListBinding>(), SingerView {

    /**
     * Created in initView; only resetSearch and onDestroy check that it exists, so the other
     * methods need initView to have run first.
     */
    private lateinit var mPresenter: SingerPresenter<SingerView>
    lateinit var actorAdapter: AdapterActorList

    /** The singers shown so far; none before the list exists. */
    val singerList: List<BeanSingerList.SingerBean>
        get() = if (::actorAdapter.isInitialized) actorAdapter.data else emptyList()
    /**
     * Becomes true only after initData has sent the first fetch; isRequested exposes it.
     */
    private var requested: Boolean = false
    /**
     * One-based page number: resetSearch sets it back to 1 and the scroll listener moves it
     * forward.
     */
    private var page = 1
    /**
     * Used both as the request size and to work out which page comes next from the adapter's item
     * count.
     */
    private val pageSize = 18

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentActorListBinding {
        return FragmentActorListBinding.inflate(inflater, parent, false)
    }

    // SINGER_NAME_SPACE
    private var namespace: String? = "singer_catagory"

    // SINGER_TYPE
    private var type: String? = "album"

    // SINGER_ID
    private var singerId: String? = "search"

    private var title = ""
    private var keyword: String? = ""

    override fun initView() {
        title = getString(R.string.item_actor_list_title)

        // When arguments exist, a missing key becomes "" and replaces the default; the defaults
        // above stay only when there are no arguments.
        if (arguments != null) {
            /** 获取参数 */
            namespace = arguments?.getString("MESSAGE_NS", "").toString()
            type = arguments?.getString("MESSAGE_TYPE", "").toString()
            singerId = arguments?.getString("MESSAGE_ID", "").toString()
        }

        // 初始化MVP组件
        mPresenter = SingerPresenter()
        mPresenter.attachView(this)


        // 设置演唱者适配器
        actorAdapter = AdapterActorList(hostActivity, arrayListOf())

        // 列表item 区域是Portrait 还是 Landscape 从而更新GridLayoutManager 的列数
        val spanCount =
            if (DeviceUtil.isLongScreen()) 5
            else 4
        // Portrait always uses 3 columns; otherwise long screens get 5 and the rest get 4.
        val adjustSpanCount = if (isPortrait) 3 else spanCount
        mViewBinding.listView.layoutManager = GridLayoutManager(hostActivity, adjustSpanCount)

        // One 15 mm value in pixels is used for both spacings of the decoration.
        val px = AutoSizeUtils.mm2px(hostActivity, 15f)
        mViewBinding.listView.addItemDecoration(ActorListItemDecoration(px, px))
        mViewBinding.listView.adapter = actorAdapter

        // Must run after actorAdapter is created, because it registers the item click listener on
        // it.
        setupListeners()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Sends the stored namespace, type and id with page 1 and the page size.
        mPresenter.fetchSingers(true, namespace, type, singerId, page, pageSize)
        requested = true
    }

    /**
     * 每次搜索重置搜索状态 - 用于第一次搜索以及再次搜索
     */
    private fun resetSearch() {
        page = 1
        if (::actorAdapter.isInitialized) actorAdapter.clear()
        // Clears the presenter's disposables before the next query is sent.
        if (::mPresenter.isInitialized) mPresenter.disposables.clear()
    }

    /**
     * 更新空视图
     */
    private fun updateEmptyState() {
        // A non-empty keyword also reports a no-data heartbeat; the layer then shows NO_DATA when
        // the network is up and NO_NET otherwise.
        if (actorAdapter.isEmpty()) {
            if (StringUtil.isNotEmpty(keyword)) {
                TrackerUtil.instance
                    .reportHeartbeat(TrackType.actor_nodata_search, keyword)
            }
            mViewBinding.emptyFill.visibility = View.VISIBLE

            if (AppNetUtil.instance.isAvailable()) mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            else mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun getProgressView(): ProgressView = mViewBinding.progressView

    /**
     * 是否曾经请求
     */
    fun isRequested(): Boolean = requested

    /**
     * 提供搜索功能
     */
    fun search(reset: Boolean, keywords: String?, searchType: SearchType?) {
        // The same keyword again, or null twice, sends no request; null and "" still count as
        // different.
        if (TextUtils.equals(keywords, keyword)) return
        resetSearch()
        keyword = keywords
        mPresenter.searchSingers(
            reset,
            keywords, searchType, namespace, type, singerId, page, pageSize
        )
    }

    override fun showSingers(data: List<BeanSingerList.SingerBean>?) {
        // Each batch is added to the end; only resetSearch and a reset showSearchLoading clear
        // earlier results.
        actorAdapter.addAll(data)

        val parentFragment = parentFragment
        // The parent menu is notified after every batch, so each later page notifies it too.
        if (parentFragment is FragmentActorsMenu)
            parentFragment.searchAgain()
    }

    override fun showLoading(reset: Boolean) {
        showProgress()
    }

    override fun updateSingerCount(count: Int, total: Int) {}

    override fun showSearchLoading(reset: Boolean) {
        // Only a reset search shows progress and empties the grid, so a search that is not a reset
        // keeps the current items.
        if (reset) {
            showProgress()
            actorAdapter.clear()
        }
    }

    override fun onSearchError(code: Int, error: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun onSearchComplete() {
        hideProgress()
        updateEmptyState()
    }

    override fun onCategoriesLoaded() {
        hideProgress()
    }

    override fun onCategoriesError(code: Int, error: String?) {
        hideProgress()
        updateEmptyState()
    }

    /**
     * 初始化监听事件
     */
    private fun setupListeners() {
        mViewBinding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast works because GridLayoutManager is a subclass of LinearLayoutManager.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // With 36 items, 36 / 18 + 1 = 3, which is more than page 2, so page 3 loads. If
                // page 3 returns only 4 items, the count is 40, 40 / 18 + 1 = 3, and loading
                // stops.
                val currentPage = actorAdapter.data.size / pageSize + 1
                // 接近列表末尾且有新页时加载下一页
                if (currentPage > page) {
                    // Loads only when fewer than a page's worth of items lie past the last visible
                    // position.
                    if (actorAdapter.data.size - lastVisibleItem < pageSize) {
                        page = currentPage
                        if (StringUtil.isNotEmpty(keyword)){
                            // A keyword with Chinese text is reported as actor_search, and any
                            // other keyword as filter_actor_abbr.
                            if (StringUtil.containsChinese(keyword))TrackerUtil.instance.reportHeartbeat(TrackType.actor_search,keyword)
                            else TrackerUtil.instance.reportHeartbeat(TrackType.filter_actor_abbr,keyword)
                        }
                        // Only the page number and size are passed, so the presenter must keep the
                        // current query itself.
                        mPresenter.loadNextPage(
                            page,
                            pageSize
                        )
                    }
                }
            }
        })

        // 点击具体激活 演唱者
        actorAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < actorAdapter.itemCount) {
                val bean = actorAdapter.getItem(position)
                TrackerUtil.instance.reportHeartbeat(TrackType.filter_media_actor,bean.id)
                // Portrait opens FragmentMusicSingerDetail, otherwise FragmentMusics; the keys
                // match the ones initView reads.
                openActivityWithBundle(
                    if (isPortrait) FragmentMusicSingerDetail::class.java else FragmentMusics::class.java,
                    Bundle().apply {
                        putString("MESSAGE_NS", bean.ns)
                        putString("MESSAGE_TYPE", bean.type)
                        putString("MESSAGE_ID", bean.id)
                        putString("TITLE", bean.nameNorm)
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter 解绑
        if (::mPresenter.isInitialized) mPresenter.detachView()
    }
}
