/*
 * Shows a ranking screen with a menu list beside a music list, keeping the selected menu item's
 * namespace, type and id as the coordinates for every music request. initView reads those
 * coordinates from the arguments and builds a MenuPresenter and both RecyclerViews;
 * onActivityCreated then asks the presenter for the menu. When hideLoading runs with menu items
 * present, the first item is selected and its music is fetched, and later clicks switch items,
 * reset paging and update tracking. dataFinish chooses between the list, a no-data layer and a
 * no-network layer, and a login event reloads page 1 of the current menu.
 */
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
     * Default coordinates, replaced first by the arguments in initView and then by saveMenuItem;
     * each music request and the tracking channel read them.
     */
    private var menuNamespace = "rank"
    private var menuType = "album"
    private var menuId = "home"

    /**
     * 菜单列表
     */
    private lateinit var menuAdapter: AdapterRankMenu

    /**
     * Set in initView, so initView must run before onActivityCreated or onDestroy use it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var menuPresenter: MenuPresenter<MenuView>

    private fun setupItemClickListener() {
        menuAdapter.setOnItemClickListener { view, viewType, index ->
            onMenuItemClick(view, viewType, index)
        }
    }

    private fun onMenuItemClick(view: View, viewType: Int, index: Int) {
        // Ignores indexes outside the adapter, and the cast below tolerates a null item.
        if (index >= 0 && index < menuAdapter.itemCount) {
            val item = menuAdapter.getItem(index) as BeanMenu.MenuItemBean?
            if (item != null) {
                // Clicking the item that is already selected does nothing, so no duplicate request
                // is sent.
                if (index != menuAdapter.selectedPosition) {
                    menuAdapter.selectPosition(index)
                    // Reset before the request, which reads currentPage, so a new menu starts
                    // at page 1.
                    currentPage = 1
                    saveMenuItem(item)
                    // If pageParams is null, the tracker channel is not updated, but the heartbeat
                    // below is still reported.
                    pageParams?.apply {
                        put("ns", menuNamespace)
                        put("type", menuType)
                        put("id", menuId)
                        put("title", item.leikeName)
                        TrackerUtil.instance.setChannel(toJSONString())
                    }
                    TrackerUtil.instance.reportHeartbeat(
                        TrackType.filter_media_type, item.leikeName, menuId
                    )
                    // Passes true, as the first load and the login refresh do, whereas
                    // loadNextPage passes false.
                    musicPresenter.requestMusic(
                        true,
                        menuNamespace,
                        menuType,
                        null,
                        menuId,
                        currentPage,
                        pageSize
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

    override fun initView() {
        super.initView()
        if (arguments != null) {
            // getString returns the given default when the key is absent, so a bundle without
            // MESSAGE_NS still yields "rank".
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
            // The spacing is 20 converted to pixels for the current screen by AutoSizeUtils.mm2px.
            addItemDecoration(
                MusicListItemDecoration(
                    0, AutoSizeUtils.mm2px(hostActivity, 20f)
                )
            )
            adapter = musicAdapter
        }
        setupItemClickListener()
    }

    override fun getProgressView(): ProgressView? = mViewBinding.progressView

    override fun hideLoading() {
        // For a menu [A, B], this selects position 0, copies A's ns, type and id, requests A's
        // music with the current page, and shows A's name as the title.
        if (!menuAdapter.isEmpty) {
            val firstItem = menuAdapter.getItem(0) as BeanMenu.MenuItemBean
            menuAdapter.selectPosition(0)
            saveMenuItem(firstItem)
            musicPresenter.requestMusic(
                true,
                menuNamespace,
                menuType,
                null,
                menuId,
                currentPage,
                pageSize
            )
            mViewBinding.titleBar.title.text = firstItem.name
        } else {
            // With no menu items, no music request is made, and dataFinish shows the empty or
            // no-network layer.
            hideProgress()
            dataFinish()
        }
    }

    override fun loadNextPage() {
        musicPresenter.requestMusic(
            false,
            menuNamespace,
            menuType,
            null,
            menuId,
            currentPage,
            pageSize
        )
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.itemContainer

    /**
     * The code and message are not shown; the progress is closed and dataFinish picks the fallback
     * layer.
     */
    override fun showError(code: Int, error: String?) {
        hideProgress()
        dataFinish()
    }

    /**
     * The reset flag is not read; only the progress view is shown.
     */
    override fun setRefreshing(reset: Boolean) {
        showProgress()
    }

    override fun showCount(total: Int) {
        super.showCount(total)
        // For a total of 25, the subtitle is sub_num_title formatted with 25. A zero or negative
        // total clears it.
        mViewBinding.titleBar.subTitle.text = if (total > 0) {
            String.format(
                getString(R.string.sub_num_title), total
            )
        } else {
            ""
        }
    }

    override fun dataFinish() {
        // The list is shown only when both adapters have items. Otherwise the layer follows
        // AppNetUtil: NO_DATA when the network is available, NO_NET when it is not.
        if (!menuAdapter.isEmpty) {
            if (!musicAdapter.isEmpty) {
                mViewBinding.emptyFill.hide()
                mViewBinding.itemContainer.visibility = View.VISIBLE
            } else {
                mViewBinding.itemContainer.visibility = View.GONE
                if (AppNetUtil.instance.isAvailable()) {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
                } else {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
                }
            }
        } else {
            // With an empty menu, only the layer is set, and itemContainer keeps its current
            // visibility.
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread through a queue, so the poster is not
     * blocked by the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        // 登录成功，刷新列表
        currentPage = 1
        showProgress()
        musicPresenter.requestMusic(
            true,
            menuNamespace,
            menuType,
            null,
            menuId,
            currentPage,
            pageSize
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after the base teardown so the presenter stops calling back into this view.
        menuPresenter.detachView()
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
        // A null bean gives Glide a null model for the background.
        Glide.with(this).load(ottPicBean?.background).into(mViewBinding.backgroundImage)
    }

    override fun showMenuItems(data: MutableList<BeanMenu.MenuItemBean>?) {
        // The data argument is not read; the adapter was built over menuPresenter.menuItems and is
        // only told to redraw.
        menuAdapter.notifyDataSetHasChanged()
    }
}
