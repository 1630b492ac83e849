/*
 * Shows a banner of menu items above a song list and loads the songs for whichever banner page is
 * selected. After lazy init the menu presenter fetches the items, showMenuItems hands them to the
 * banner, and each page selection runs showBanner. showBanner copies the item's ns, type and id
 * into the fragment's fields, which later page and login requests reuse. Loading, error and count
 * callbacks from the music presenter drive the progress view, the empty layer and the subtitle.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMusicBannerBinding
import cn.calnovo.karaoke.container.databinding.ItemMusicBannerBinding
import cn.calnovo.karaoke.container.menu.MenuPresenter
import cn.calnovo.karaoke.container.menu.MenuView
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.mzbanner.BannerHolder
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMusicBanner : BaseFragmentMusics<FragmentMusicBannerBinding>(), MenuView {
    /**
     * Defaults used until initView reads the arguments, and again until a banner page is applied;
     * menuGroup is only passed when the menu is loaded.
     */
    private var namespace = "songAlbum"
    private var contentType = ""
    private var contentId = ""
    private var menuGroup = "singleGroup1"
    override fun showPic(ottPicBean: BeanOttPic?) {}
    override fun showMenuItems(menuItemBeans: MutableList<BeanMenu.MenuItemBean>?) {
        // The lambda is a factory, so the banner asks for a fresh holder through
        // createBannerHolder rather than sharing one instance.
        mViewBinding.bannerView.setPages(menuItemBeans) { createBannerHolder() }
    }

    /**
     * Renders one banner page as a single image loaded from the item's ottPic3.
     */
    class BannerImageHolder : BannerHolder<BeanMenu.MenuItemBean> {
        private val requestOptions: RequestOptions
        /**
         * Filled in createView, so bindData must run after createView on the same holder or the
         * non-null assertions throw.
         */
        private var imageView: ImageView? = null
        override fun createView(context: Context?): View {
            val bind = ItemMusicBannerBinding.inflate(LayoutInflater.from(context), null, false)
            imageView = bind.image
            return bind.root
        }

        override fun bindData(context: Context?, position: Int, data: BeanMenu.MenuItemBean?) {
            Glide.with(imageView!!).load(data?.ottPic3).apply(requestOptions).into(imageView!!)
        }

        init {
            // Errors and loading both show the same horizontal placeholder, and all decoded and
            // source data go to the disk cache.
            requestOptions = RequestOptions()
                .error(R.drawable.placeholder_horizontal)
                .placeholder(R.drawable.placeholder_horizontal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        }
    }

    private fun createBannerHolder(): BannerHolder<BeanMenu.MenuItemBean> {
        return BannerImageHolder()
    }

    private fun addPageChangeListener() {
        // Only onPageSelected reacts; scroll progress and scroll state changes are ignored.
        mViewBinding.bannerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                showBanner(position)
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // Shows the background of the selected banner, reports it and loads its songs.
    private fun showBanner(position: Int) {
        // The banner's data list is read by position and cast, so the position must lie within the
        // pages set by showMenuItems.
        val bean: BeanMenu.MenuItemBean = mViewBinding.bannerView.datas[position] as BeanMenu.MenuItemBean
        if (TextUtils.isEmpty(bean.background)) {
            // A blank background clears the image view rather than keeping the previous page's
            // picture.
            mViewBinding.imageView.setImageResource(0)
        } else {
            Glide.with(this).load(bean.background)
                .error(0)
                .into(mViewBinding.imageView)
        }
        // Must run before tracking and the request below, since both read namespace, contentType
        // and contentId, which this call sets and which reset currentPage to 1.
        applyMenuItem(bean)
        // The channel sent to the tracker is pageParams as JSON, with ns, type, id and title
        // overwritten by the selected item.
        if (pageParams != null) {
            pageParams!!["ns"] = namespace
            pageParams!!["type"] = contentType
            pageParams!!["id"] = contentId
            pageParams!!["title"] = bean.leikeName
            TrackerUtil.getLazyInstance().setChannel(pageParams?.toJSONString())
        }
        TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.filter_media_type, bean.leikeName, contentId)
        // With currentPage reset to 1, this fetches the first page of songs for the selected item.
        musicPresenter.requestMusic(true, namespace, contentType, null, contentId, currentPage, pageSize)
        mViewBinding.titleBar.title.text = bean.name
    }

    override fun initView() {
        super.initView()
        // Each key falls back to its own default when absent, for example no MESSAGE_ID gives
        // "home"; with no arguments at all the field defaults stay.
        arguments?.let {
            namespace = it.getString("MESSAGE_NS", "rank")
            contentType = it.getString("MESSAGE_TYPE", "album")
            contentId = it.getString("MESSAGE_ID", "home")
        }
        menuPresenter = MenuPresenter()
        menuPresenter.attachView(this)
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostContext())
        // A 20 mm spacing converted to pixels for the current screen and handed to the list
        // decoration.
        val outMetrics = AutoSizeUtils.mm2px(getHostContext(), 20f)
        mViewBinding.musicContainer.addItemDecoration(MusicListItemDecoration(0, outMetrics))
        mViewBinding.musicContainer.adapter = musicAdapter
        addPageChangeListener()
    }

    /**
     * A null banner data list counts as size 0. With pages, ending a load treats page 0 as
     * selected and issues its song request; with none, the progress is hidden and the empty layer
     * is chosen.
     */
    override fun hideLoading() {
        if (mViewBinding.bannerView.datas?.size?:0 > 0) {
            showBanner(0)
        } else {
            hideProgress()
            dataFinish()
        }
    }

    /**
     * With pages and songs, the empty layer is hidden and the list shown; with pages but no songs,
     * the list is hidden and the layer shows no-data or no-net depending on network availability;
     * with no pages, only the layer is set and the list visibility is left as it was.
     */
    override fun dataFinish() {
        if (mViewBinding.bannerView.datas?.size?:0 > 0) {
            if (!musicAdapter.isEmpty()) {
                mViewBinding.emptyFill.hide()
                mViewBinding.musicContainer.visibility = View.VISIBLE
            } else {
                mViewBinding.musicContainer.visibility = View.GONE
                if (AppNetUtil.getLazyInstance().isAvailable()) {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
                } else {
                    mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
                }
            }
        } else {
            if (AppNetUtil.getLazyInstance().isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }
    }

    override fun showError(resCode: Int, resMsg: String?) {
        hideProgress()
        dataFinish()
    }

    override fun setRefreshing(isInit: Boolean) {
        showProgress()
    }

    /**
     * Passes false for the first argument and uses whatever currentPage holds, keeping the current
     * item's ns, type and id.
     */
    override fun loadNextPage() {
        musicPresenter.requestMusic(false, namespace, contentType, null, contentId, currentPage, pageSize)
    }

    /**
     * Runs on the main thread in posting order; after login the current item's songs reload from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        currentPage = 1
        showSearchLoading(true)
        musicPresenter.requestMusic(true, namespace, contentType, null, contentId, currentPage, pageSize)
    }

    override fun showCount(total: Int) {
        super.showCount(total)
        // A total of 0 or less leaves the subtitle empty; 12 formats 12 into sub_num_title.
        mViewBinding.titleBar.subTitle.text = (if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        })
    }

    private fun applyMenuItem(item: BeanMenu.MenuItemBean) {
        currentPage = 1
        namespace = item.ns
        contentType = item.type
        contentId = item.id
    }

    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)
        // Loads the menu with the ns, type and id read in initView; its items arrive through
        // showMenuItems.
        menuPresenter.loadMenuPage(true, namespace, contentType, menuGroup, contentId)
    }

    /**
     * Assigned in initView, so onLazyInit and onDestroy depend on initView having run first.
     */
    private lateinit var menuPresenter: MenuPresenter<MenuView>
    override fun onDestroy() {
        super.onDestroy()
        menuPresenter.detachView()
    }

    override fun getRecyclerView(): RecyclerView {
        return mViewBinding.musicContainer
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMusicBannerBinding {
        return FragmentMusicBannerBinding.inflate(inflater, viewGroup, false)
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }
}
