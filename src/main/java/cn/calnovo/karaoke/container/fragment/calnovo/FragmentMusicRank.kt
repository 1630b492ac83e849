package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterRankMenu
import cn.calnovo.karaoke.container.databinding.FragmentMusicRankBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.menu.MenuPresenter
import cn.calnovo.karaoke.container.menu.MenuView
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType

import com.bumptech.glide.Glide

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMusicRank : BaseFragmentMusics<FragmentMusicRankBinding>(), MenuView {
    /**
     * These defaults match the fallbacks read from the arguments in initViews; each later holds
     * the selected menu item's ns/type/id.
     */
    private var menuNamespace = "rank"
    private var menuType = "album"
    private var menuId = "home"

    /**
     * 菜单列表
     */
    private lateinit var menuAdapter: AdapterRankMenu

    /**
     * Shares its menuItems list with menuAdapter, so a menu load only needs a notify in
     * showMenuItems.
     */
    private lateinit var menuPresenter: MenuPresenter<MenuView>

    private fun setupItemClickListener() {
        menuAdapter.setOnItemClickListener { view, viewType, index ->
            onMenuItemClick(view, viewType, index)
        }
    }

    private fun onMenuItemClick(view: View, viewType: Int, index: Int) {
        // Ignores positions outside the adapter's range, and null items.
        if (index >= 0 && index < menuAdapter.itemCount) {
            val item = menuAdapter.getItem(index) as BeanMenu.MenuItemBean?
            if (item != null) {
                // Tapping the already selected item does nothing, so it neither reloads nor
                // reports.
                if (index != menuAdapter.selectedPosition) {
                    menuAdapter.selectedPosition = index
                    // Reset before the request, which reads getCurrentPage(), so a new menu starts
                    // at page 1.
                    setCurrentPage(1)
                    // Must run before the tracking and the request below, since both read the
                    // saved ns/type/id.
                    saveMenuItem(item)
                    trackParams?.apply {
                        put("ns", menuNamespace)
                        put("type", menuType)
                        put("id", menuId)
                        put("title", item.leikeName)
                        TrackerUtil.lazyInstance.setChannel(toJSONString())
                    }
                    TrackerUtil.lazyInstance.reportHeartbeat(
                        TrackType.filter_media_type, item.leikeName, menuId
                    )
                    musicPresenter.requestMusicFor(
                        true,
                        menuNamespace,
                        menuType,
                        menuId,
                        getCurrentPage(),
                        getPageSize()
                    )
                    mViewBinding.titleBar.title.text = item.name
                }
            }
        }
    }

    private fun saveMenuItem(item: BeanMenu.MenuItemBean) {
        menuNamespace = item.ns
        menuType = item.type
        menuId = item.id
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        menuPresenter.loadMenu(true, menuNamespace, menuType, menuId)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentMusicRankBinding {
        return FragmentMusicRankBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        if (arguments != null) {
            // Bundle.getString with a default returns the default when the key is absent.
            menuNamespace = arguments?.getString("MESSAGE_NS", "rank").toString()
            menuType = arguments?.getString("MESSAGE_TYPE", "album").toString()
            menuId = arguments?.getString("MESSAGE_ID", "home").toString()
        }
        menuPresenter = MenuPresenter()
        menuPresenter.attachView(this)
        menuAdapter = AdapterRankMenu(hostActivity, menuPresenter.menuItems)
        mViewBinding.rankList.run {
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = menuAdapter
        }
        mViewBinding.itemContainer.run {
            layoutManager = LinearLayoutManager(hostActivity)
            addItemDecoration(
                MusicListItemDecoration(
                    0, AutoSizeUtils.mm2px(hostActivity, 20f)
                )
            )
            adapter = getMusicAdapter()
        }
        setupItemClickListener()
    }

    override fun getProgressView(): ProgressView? = mViewBinding.progressView

    override fun hideLoading() {
        // Every call selects item 0 and loads its songs, replacing any earlier selection.
        if (!menuAdapter.isEmpty) {
            // Non-null cast: the list was just checked to be non-empty.
            val firstItem = menuAdapter.getItem(0) as BeanMenu.MenuItemBean
            menuAdapter.selectedPosition = 0
            saveMenuItem(firstItem)
            musicPresenter.requestMusicFor(
                true,
                menuNamespace,
                menuType,
                menuId,
                getCurrentPage(),
                getPageSize()
            )
            mViewBinding.titleBar.title.text = firstItem.name
        } else {
            // With no menu items there is nothing to request, so the empty layer is shown
            // directly.
            hideProgress()
            updateEmptyView()
        }
    }

    override fun loadMore() {
        musicPresenter.requestMusicFor(
            false,
            menuNamespace,
            menuType,
            menuId,
            getCurrentPage(),
            getPageSize()
        )
    }

    override fun getItemContainer(): RecyclerView = mViewBinding.itemContainer

    override fun showError(code: Int, error: String?) {
        hideProgress()
        updateEmptyView()
    }

    override fun setRefreshing(reset: Boolean) {
        showProgress()
    }

    override fun onTotalChanged(total: Int) {
        super.onTotalChanged(total)
        // A total of zero or less clears the subtitle instead of showing a count.
        mViewBinding.titleBar.subTitle.text = if (total > 0) {
            String.format(
                getString(R.string.sub_num_title), total
            )
        } else {
            ""
        }
    }

    override fun updateEmptyView() {
        // The list is shown only when both menu and songs have items; otherwise the fill layer
        // shows no data or no network, depending on connectivity.
        if (!menuAdapter.isEmpty && !getMusicAdapter().isEmpty) {
            if (!getMusicAdapter().isEmpty) {
                mViewBinding.emptyFill.hide()
                mViewBinding.itemContainer.visibility = View.VISIBLE
            } else {
                mViewBinding.itemContainer.visibility = View.GONE
                if (AppNetUtil.instance.isAvailable) {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
                } else {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
                }
            }
        } else {
            if (AppNetUtil.instance.isAvailable) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread rather than running it inside the poster's
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        // 登录成功，刷新列表
        setCurrentPage(1)
        // Restarts from page 1 with the current menu selection so the list reflects the logged-in
        // user.
        setLoading(true)
        musicPresenter.requestMusicFor(
            true,
            menuNamespace,
            menuType,
            menuId,
            getCurrentPage(),
            getPageSize()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        menuPresenter.detachView()
    }

    override fun showBackground(ottPicBean: BeanOttPic?) {
        // A null bean passes a null model to Glide.
        Glide.with(this).load(ottPicBean?.background).into(mViewBinding.backgroundImage)
    }

    override fun showMenuItems(data: List<BeanMenu.MenuItemBean>?) {
        menuAdapter.notifyDataSetHasChanged()
    }
}
