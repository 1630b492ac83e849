/*
 * Shows a two-pane browser: a list of singer categories and a five-column grid of singers for the
 * selected category, loaded page by page through SingerListPresenter, which reports back through
 * the CategoryView callbacks. initView reads the starting ns, type and id from the arguments and
 * builds the adapters over the presenter's singerCategories and singers. initData then requests
 * the categories, and onDataLoaded selects the first one and loads its first page of singers. The
 * ns, type, categoryId and page fields are written by the category click handler, onDataLoaded and
 * the error callback, and read by the scroll listener for follow-up page requests.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterActorCategoryItem
import cn.calnovo.karaoke.container.adapter.AdapterActorCategoryMenu
import cn.calnovo.karaoke.container.databinding.FragmentActorCategoryBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.mvp.presenter.SingerListPresenter
import cn.calnovo.karaoke.container.mvp.view.CategoryView
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.ActorCategoryItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import me.jessyan.autosize.utils.AutoSizeUtils

class FragmentActorCategory : FragmentBase<FragmentActorCategoryBinding>(), CategoryView {
    private lateinit var presenter: SingerListPresenter<CategoryView>
    private lateinit var menuAdapter: AdapterActorCategoryMenu
    private lateinit var  actorAdapter: AdapterActorCategoryItem
    /**
     * One-based number of the last singer page requested; the scroll listener advances it and
     * onLoadMoreError recomputes it from the loaded count.
     */
    private var page = 1
    /**
     * Also used to infer, from the loaded item count, whether the last page came back full and
     * another page should be requested.
     */
    private val pageSize = 60
    private var ns: String = "singer_catagory"
    private var type: String = "album"
    private var categoryId: String = "home"

    override fun getProgressView(): ProgressView = mViewBinding.progressView

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentActorCategoryBinding {
        return FragmentActorCategoryBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        // When arguments is null the nullable toString gives the text "null", which then replaces
        // the field defaults.
        ns = arguments?.getString("MESSAGE_NS", "").toString()
        type = arguments?.getString("MESSAGE_TYPE", "").toString()
        categoryId = arguments?.getString("MESSAGE_ID", "").toString()
        presenter = SingerListPresenter()
        presenter.attachView(this)
        menuAdapter = AdapterActorCategoryMenu(hostActivity, presenter.singerCategories)
        actorAdapter = AdapterActorCategoryItem(hostActivity, presenter.singers)
        mViewBinding.secondList.layoutManager = LinearLayoutManager(hostActivity)
        mViewBinding.secondList.adapter = menuAdapter

        // GridLayoutManager extends LinearLayoutManager, which the cast in the scroll listener
        // relies on.
        mViewBinding.firstList.layoutManager = GridLayoutManager(hostActivity, 5, RecyclerView.VERTICAL, false)
        // The 50 mm size is converted to pixels for the current screen, and the decoration
        // receives that value and half of it.
        val unit = AutoSizeUtils.mm2px(hostActivity, 50f)
        mViewBinding.firstList.addItemDecoration(ActorCategoryItemDecoration(unit, unit.div(2)))
        mViewBinding.firstList.adapter = actorAdapter
        setupListeners()
    }


    private fun setupListeners() {
        menuAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < menuAdapter.itemCount) {
                val bean = menuAdapter.getItem(position)
                bean?.let {
                    // Clicking the already selected category does nothing; the tracking call still
                    // sees the previous categoryId because the field is replaced after it.
                    if (position != menuAdapter.getSelectedPosition()) {
                        TrackerUtil.get().reportHeartbeat(TrackType.filter_actor_type, it.leikeName, categoryId)
                        menuAdapter.setSelectedPosition(position)
                        // Resetting to page 1 with refresh set to true makes showRefreshing clear
                        // the old singers before the new category's first page arrives.
                        page = 1
                        ns = it.ns
                        categoryId = it.id
                        type = it.type
                        presenter.loadSingers(true, it.ns, it.type, it.id, page, pageSize)
                        mViewBinding.titleWithNum.tvTitle.text = it.name
                    }
                }
            }
        }
        actorAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < actorAdapter.itemCount) {
                val bean = actorAdapter.getItem(position)
                bean.let {
                    TrackerUtil.get().reportHeartbeat(TrackType.filter_media_actor, it.id)
                    val bundle = Bundle()
                    bundle.putString("MESSAGE_NS", it.ns)
                    bundle.putString("MESSAGE_TYPE", it.type)
                    bundle.putString("MESSAGE_ID", it.id)
                    bundle.putString("TITLE", it.nameNorm)
                    // Passes the same keys that initView reads, plus the singer's display name
                    // under TITLE.
                    openActivityWithBundle(FragmentMusics::class.java, bundle)
                }
            }
        }
        mViewBinding.firstList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any exception here, including a failed cast of the layout manager, is swallowed,
                // so no further page is requested.
                try {
                    val pos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Example: with 60 singers loaded, items is 2 and page is 1, so once the last
                    // visible position is above 0 the difference is under 60 and page 2 is
                    // requested. The items > page check then blocks repeats until more data
                    // arrives. With 90 loaded, items is 2 and page is already 2, so a short page
                    // ends paging.
                    val items = (actorAdapter.data.size / pageSize) + 1
                    if (items > page && (actorAdapter.data.size - pos) < pageSize) {
                        page = items
                        presenter.loadSingers(false, ns, type, categoryId, page, pageSize)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 填充页面数据
     *
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The categories arrive in onDataLoaded, which chooses the first one and starts loading
        // singers.
        presenter.loadSingerCategories(true, ns, type, categoryId)
    }

    /**
     * page is not reset here, so the first singer load uses whatever page currently holds, 1 on a
     * fresh start.
     */
    override fun onDataLoaded() {
        menuAdapter.notifyDataSetHasChanged()
        if (menuAdapter.isEmpty().not()) {
            val bean = menuAdapter.getItem(0)
            bean.let {
                menuAdapter.setSelectedPosition(0)

                ns = it.ns
                categoryId = it.id
                type = it.type
                presenter.loadSingers(true, it.ns, it.type, it.id, page, pageSize)
                mViewBinding.titleWithNum.tvTitle.text = it.name
            }
        } else {
            hideProgress()
            updateEmptyState()
        }
    }

    override fun onDataError(errorCode: Int, errorMsg: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun showLoading(isRefresh: Boolean) {
        showProgress()
    }

    /**
     * Only a refresh clears the grid; follow-up pages are appended and shown by onLoadMoreDone.
     */
    override fun showRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            showProgress()
            actorAdapter.clear()
            actorAdapter.notifyDataSetHasChanged()
        }
    }

    override fun onLoadMoreDone() {
        hideProgress()
        actorAdapter.notifyDataSetHasChanged()
        updateEmptyState()
    }

    /**
     * Rolls page back to the number of pages actually held, so the scroll listener can request the
     * failed page again. Example: 130 items gives 130 % 60 = 10, so page is 3; 120 items gives
     * page 2; 0 items gives page 1.
     */
    override fun onLoadMoreError(errorCode: Int, errorMsg: String?) {
        // recompute the current page from the number of items already loaded
        page = if (actorAdapter.data.size % pageSize > 0) (1 + actorAdapter.data.size / pageSize) else if (actorAdapter.data.size / pageSize != 0) (actorAdapter.data.size / pageSize) else 1
        hideProgress()
        updateEmptyState()
    }

    override fun updateTotalCount(currentCount: Int, total: Int) {
        // The total is formatted into the sub_num_title string; a total of zero or less leaves the
        // count blank.
        mViewBinding.titleWithNum.tvNum.text = if (total > 0) java.lang.String.format(getString(R.string.sub_num_title), total) else ""
    }

    /**
     * The grid is shown only when both categories and singers exist. Otherwise the fill layer
     * shows NO_DATA when the network is available and NO_NET when it is not. With no categories,
     * the grid's visibility is left as it was.
     */
    private fun updateEmptyState() {
        if (menuAdapter.isEmpty().not()) {
            if (actorAdapter.isEmpty().not()) {
                mViewBinding.emptyFill.hide()
                mViewBinding.firstList.visibility = View.VISIBLE
            } else {
                mViewBinding.firstList.visibility = View.GONE
                if (AppNetUtil.instance.isAvailable()) {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
                } else {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
                }
            }
        } else {
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is created only in initView, so the guard avoids touching an uninitialized
        // lateinit property if the view was never set up.
        if (this::presenter.isInitialized)
            presenter.detachView()
    }
}
