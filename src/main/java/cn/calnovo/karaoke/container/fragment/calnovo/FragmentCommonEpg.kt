/*
 * Renders one server-defined EPG screen. On creation it adds an empty placeholder page for the
 * screenId from the arguments to a pager backed by PageAdapter. That page is filled later by
 * requestScreen, which takes the page from an in-memory cache or loads it through ApiService and
 * hands it to applyPage. Item, banner, name-group and list callbacks from PageLayoutController
 * decode their target JSON and pass it to TargetAction through dispatchTarget. EventBus
 * subscribers for play-list, install and download events walk every bound page wrapper to update
 * song counts and download buttons. initView must create pageBoundWrappers before
 * onActivityCreated resets the pages and adds new ones, because most methods dereference that list
 * with !!.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsoluteLayout
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.MusicListAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentCommonEpgBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerApk
import cn.calnovo.karaoke.container.downloader.DownloadType
import cn.calnovo.karaoke.container.musiclist.HorizontalListPresenter
import cn.calnovo.karaoke.container.musiclist.MusicListPresenter
import cn.calnovo.karaoke.container.musiclist.VerticalListPresenter
import cn.calnovo.karaoke.container.epg.TargetAction
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventDownloadSync
import cn.calnovo.karaoke.container.model.event.EventInstallState
import cn.calnovo.karaoke.container.model.event.EventNetwork
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.service.AppInstallService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.ArrayUtil
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.UmErrorUploadUtil
import cn.calnovo.karaoke.container.view.VerticalRecycleView
import cn.calnovo.karaoke.container.view.decoration.SpaceDecoration
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calnovo.epg.PageAdapter
import com.calnovo.epg.model.BackColorStyle
import com.calnovo.epg.model.EpgBannerImage
import com.calnovo.epg.model.EpgFlipImage
import com.calnovo.epg.model.EpgHorizontalImageStyle
import com.calnovo.epg.model.EpgListStyle
import com.calnovo.epg.model.EpgLoopImage
import com.calnovo.epg.model.EpgMusicListStyle
import com.calnovo.epg.model.EpgNameGroup
import com.calnovo.epg.model.EpgPage
import com.calnovo.epg.model.EpgRandomImage
import com.calnovo.epg.model.EpgSelfApp
import com.calnovo.epg.model.TargetBean
import com.calnovo.epg.model.target.TargetApkGroup
import com.calnovo.epg.model.target.TargetApkOpen
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetInfo
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetSelfApp
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.calnovo.epg.page.LocalApkPageWrapper
import com.calnovo.epg.page.PageLayoutController
import com.calnovo.epg.view.EpgItemView
import com.calnovo.epg.view.recyclerview.FocusListView
import com.calnovo.sdk.util.StringUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

import com.pelmezo.android.stb.util.log.Logger

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 通用EPG页面Fragment，解析后台下发的EPG数据模型
 */
class FragmentCommonEpg : FragmentBase<FragmentCommonEpgBinding>(), PageLayoutController.PageEventListener, PageLayoutController.ScreenRequester {
    /**
     * Built in initPageAdapter over the same list object as pageBoundWrappers, so a page shows up
     * in the pager once a wrapper is added to that list and notifyDataSetChanged is called.
     */
    private var pageAdapter: PageAdapter? = null
    /**
     * One wrapper per pager page, kept in pager order, so an index here matches
     * binding.pager.currentItem and the position given to onPageReady. It stays null until
     * initPageAdapter runs.
     */
    private var pageBoundWrappers: MutableList<PageLayoutController>? = null
    /**
     * Once this is true, requestScreen() ignores every further request, including the reload triggered
     * by a network change. onPageLoadError() sets it back to false so a retry can happen.
     */
    private var hasNetData = false
    /**
     * Created empty by initReceivers in initView and walked by unregisterReceivers in onDestroy,
     * which needs initView to have run first.
     */
    private var receivers: Set<BroadcastReceiver>? = null
    /**
     * bgImage and the bgColor field below hold the background of the page applied most recently.
     * updateBackground uses them as a fallback when the first pager page has no background of its
     * own.
     */
    private var bgImage: String? = null
    private var bgColor: BackColorStyle? = null
    private var initialized = false
    /**
     * Read from the "screenId" argument. It becomes the screenId of the placeholder page and is
     * the id requested again when the network comes back.
     */
    private var screenId: String? = null
    private var title: String? = null

    // 自有APP的映射，key为appID
    private var selfAppMap: MutableMap<String, EpgSelfApp> = HashMap()

    // 已加载的EPG页面，key为页面id
    private val epgPageCache = HashMap<String, EpgPage>()

    /**
     * onViewShown and onViewHidden are listener hooks that this fragment leaves empty.
     */
    override fun onViewShown(magicalView: View?, position: Int) {
    }

    override fun onViewHidden(magicalView: View?, position: Int) {
    }

    /**
     * 当列表项点击时
     */
    override fun onItemClick(item: EpgItemView) {
        // Items without an epgChild are ignored. A childType that matches no branch below falls
        // through the when and does nothing.
        val epgChild = item.epgChild ?: return
        when (epgChild.childType) {
            "single" -> {
                // A "single" child carries a TargetInfo JSON directly in its data.
                handleTargetInfoJson(item, epgChild.data, false)
            }
            "randomImage" -> {
                // The image group is parsed, and only the image the flipper is showing right now
                // is used. If viewFlipperDisplayChild is 2, imageGroup[2] is turned back into JSON
                // and handled like a single item's TargetInfo.
                val epgRandomImage = JSON.parseObject(item.epgChild.data, EpgRandomImage::class.java)
                val position = item.viewFlipperDisplayChild
                if (epgRandomImage != null && !ArrayUtil.instance.isListEmpty(epgRandomImage.imageGroup)) {
                    val data = JSON.toJSONString(epgRandomImage.imageGroup[position])
                    handleTargetInfoJson(item, data, false)
                }
            }
            "EPG_TARGET_TYPE_LOCAL_APP" -> {
                // A ResolveInfo in dataObject means an installed app that can be launched
                // directly. Otherwise the child's data is handled as target JSON.
                val dataObject = epgChild.dataObject
                // 当是本地应用时，dataObject有值
                if (dataObject is ResolveInfo) {
                    TargetAction.instance.launchResolvedAppFromFragment(this, dataObject)
                } else {
                    handleTargetInfoJson(item, epgChild.data, false)
                }
            }
            "EPG_TARGET_TYPE_NET_APP" -> {
                // Handled only when dataObject is a TargetApkOpen. The ns of the page at the
                // current pager position is passed along, or null if there is no wrapper list.
                if (item.epgChild.dataObject is TargetApkOpen) {
                    val epgWrapper = pageBoundWrappers?.get(binding.pager.currentItem)
                    TargetAction.instance.openApkItemFromFragment(this, item, epgWrapper?.page?.ns)
                }
            }
            "loopImage" -> {
                // Same rule as randomImage: only the target of the image shown at this moment is
                // dispatched.
                val epgLoopImage = JSON.parseObject(item.epgChild.data, EpgLoopImage::class.java)
                val position = item.viewFlipperDisplayChild
                if (epgLoopImage != null && !ArrayUtil.instance.isListEmpty(epgLoopImage.imageGroup)) {
                    val data = JSON.toJSONString(epgLoopImage.imageGroup[position])
                    handleTargetInfoJson(item, data, false)
                }
            }
            "flipImage" -> {
                // Same rule as randomImage and loopImage, applied to a flip image group.
                val epgFlipImage = JSON.parseObject(item.epgChild.data, EpgFlipImage::class.java)
                val position = item.viewFlipperDisplayChild
                if (epgFlipImage != null && !ArrayUtil.instance.isListEmpty(epgFlipImage.imageGroup)) {
                    val data = JSON.toJSONString(epgFlipImage.imageGroup[position])
                    handleTargetInfoJson(item, data, false)
                }
            }
        }
    }

    /**
     * Returns true, consuming the long press, only for "single" children whose raw data text
     * contains "selfApp" anywhere. That data goes through handleTargetInfoJson with longPress set
     * to true, which reaches openSelfAppFromFragment. All other items return false so the default
     * handling goes on.
     */
    override fun onItemLongClick(item: EpgItemView): Boolean {
        // 需要长按处理的项
        if (item.epgChild != null && "single" == item.epgChild.childType && item.epgChild.data != null) {
            if (item.epgChild.data.contains("selfApp")) {
                handleTargetInfoJson(item, item.epgChild.data, true)
                return true
            }
        }
        return false
    }

    override fun onItemFocused(view: View) {}

    // 处理hometab视图中带有target的数据
    private fun handleTargetInfoJson(boundaryView: EpgItemView?, json: String, longPress: Boolean) {
        // Returns silently when the JSON parses to null, has no target, or has an empty
        // targetType. The TargetInfo's name becomes the title of the page that gets opened.
        val targetInfo = JSON.parseObject(json, TargetInfo::class.java)
        if (targetInfo == null || targetInfo.target == null) {
            return
        }
        if (StringUtil.isEmpty(targetInfo.target.targetType)) {
            return
        }
        dispatchTarget(targetInfo.name, targetInfo.target, boundaryView, longPress)
    }

    /**
     * Maps targetType to one TargetAction call. targetData is a second JSON string, decoded into
     * the model class for that type. boundaryView and longPress matter only for "selfApp". Any
     * other type shows the target-type error toast.
     */
    private fun dispatchTarget(title: String, target: TargetBean, boundaryView: EpgItemView? = null, longPress: Boolean = false) {
        when (target.targetType) {
            "urlOpen" -> {
                val urlOpen = JSON.parseObject(target.targetData, TargetUrlOpen::class.java)
                TargetAction.instance.openUrl(this, urlOpen, title)
            }
            "selfApp" -> {
                val selfApp = JSON.parseObject(target.targetData, TargetSelfApp::class.java)
                TargetAction.instance.openSelfAppFromFragment(this, boundaryView, selfApp, longPress)
            }
            "pageOpen" -> {
                val pageOpen = JSON.parseObject(target.targetData, TargetPageOpen::class.java)
                TargetAction.instance.openPageFromFragment(this, pageOpen, title)
            }
            "webOpen" -> {
                val open = JSON.parseObject(target.targetData, TargetWebOpen::class.java)
                TargetAction.instance.openWebFragment(this, open, title, true)
            }
            "goodsOpen" -> {
                val goodsOpen = JSON.parseObject(target.targetData, TargetGoodsOpen::class.java)
                TargetAction.instance.openGoodsDetailFromFragment(this, goodsOpen, title)
            }
            "apkGroup" -> {
                val apkGroup = JSON.parseObject(target.targetData, TargetApkGroup::class.java)
                TargetAction.instance.openAppGroupFromFragment(this, apkGroup, title)
            }
            "epgOpen" -> try {
                val json = JSONObject(target.targetData)
                val epgId = json.optString("epgId")
                TargetAction.instance.openCommonEpgFromFragment(this, epgId, title)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            "miniProgramOpen" -> try {
                // "id" and "url" also fall back to "" when absent. requireActivity throws
                // IllegalStateException if the fragment is not attached to an activity.
                val json = JSONObject(target.targetData)
                val id = json.optString("id")
                val url = json.optString("url")
                Log.e("tag", "test-*----id=$id url=$url ")
                val channel = RequestMiniChannelImpl()
                channel.openMiniProgram(requireActivity(), id, url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            else -> ToastUtil.instance.showResource(hostActivity, R.string.jm_message_epg_target_type_error)
        }
    }

    private fun initReceivers() {
        receivers = HashSet()
    }

    /**
     * Skips the unregister step for each receiver while hostActivity is null.
     */
    private fun unregisterReceivers() {
        for (receiver in receivers!!) {
            val activity = hostActivity ?: continue
            activity.unregisterReceiver(receiver)
        }
    }

    /**
     * When a name group binds, its target is dispatched right away with the group name as title. A
     * null group is ignored.
     */
    override fun onNameGroupBound(position: Int, tabData: EpgNameGroup?) {
        tabData?.let {
            dispatchTarget(it.name, it.target)
        }
    }

    /**
     * Lists are built only inside ViewGroup containers. A null list style falls back to a vertical
     * list, and a listType other than the two below adds nothing.
     */
    override fun onListStyleApplied(tabPosition: Int, tabData: EpgNameGroup?, subAdapterData: EpgListStyle?, subAdapterView: View?) {
        // 只处理ViewGroup视图
        if (subAdapterView !is ViewGroup || tabData == null) {
            return
        }

        // 纵向和横向应用列表
        if (subAdapterData == null) {
            addVerticalList(subAdapterView, tabData)
        } else {
            when (subAdapterData.listType) {
                // 横向滚动列表
                "horizontalList" -> addHorizontalList(subAdapterView, tabData, subAdapterData)
                // 纵向滚动列表
                "verticalList" -> addVerticalList(subAdapterView, tabData)
            }
        }
    }

    /**
     * Only EpgHorizontalImageStyle is handled. The childCount guard means binding the same
     * container again adds no second list. The RecyclerView is added before the target check, so a
     * tab whose target is not "urlOpen" gets an empty list and no data.
     */
    private fun addHorizontalList(subView: ViewGroup, tabData: EpgNameGroup, listStyle: EpgListStyle) {
        // 横滚条
        if (listStyle !is EpgHorizontalImageStyle) {
            return
        }

        // 如果已添加过子视图，则不再添加
        if (subView.childCount != 0) {
            return
        }
        val rv = RecyclerView(requireContext())
        // AbsoluteLayout parameters at position 0,0 with MATCH_PARENT make the list fill its
        // container. itemSpace below is given in mm and converted to px by AutoSizeUtils.
        val params = AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0)
        rv.layoutParams = params
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.addItemDecoration(SpaceDecoration(AutoSizeUtils.mm2px(context, listStyle.itemSpace)))
        subView.addView(rv)
        if ("urlOpen" != tabData.target.targetType) {
            return
        }
        val presenter = HorizontalListPresenter(context)
        // Each clicked entry's targetType and targetData are wrapped in a new TargetBean and sent
        // through dispatchTarget, the same way other EPG targets are.
        presenter.setListener { index, name, targetType, targetData ->
            val targetBean = TargetBean()
            targetBean.targetType = targetType
            targetBean.targetData = targetData
            dispatchTarget(name, targetBean)
        }
        val urlOpen = JSON.parseObject(tabData.target.targetData, TargetUrlOpen::class.java)
        // The tab's itemCount and the ns, type, groupType and id of the urlOpen target define what
        // the presenter loads.
        presenter.load(rv, listStyle, tabData.itemCount, urlOpen.ns, urlOpen.type, urlOpen.groupType, urlOpen.id)
    }

    /**
     * Same one-time guard and order as addHorizontalList: the view is always added, but data is
     * loaded only when the tab's target is "urlOpen".
     */
    private fun addVerticalList(subView: ViewGroup, tabData: EpgNameGroup) {
        // 如果已添加过子视图，则不再添加
        if (subView.childCount != 0) {
            return
        }

        // 竖滚条
        val recyclerView = createVerticalRecycleView()
        subView.addView(recyclerView)
        val presenter = VerticalListPresenter(context)
        if ("urlOpen" != tabData.target.targetType) {
            return
        }
        val urlOpen = JSON.parseObject(tabData.target.targetData, TargetUrlOpen::class.java)
        presenter.load(recyclerView, tabData.itemCount, urlOpen.ns, urlOpen.type, urlOpen.groupType, urlOpen.id)
    }

    /**
     * 当歌曲列表界面View已经被创建出来时，在这里设置对应的点播等行为
     */
    override fun onMusicListBound(recyclerView: FocusListView, epgItem: EpgPage.ItemsBean) {
        // Order of steps: decode the style from childItem data, preload the two item backgrounds,
        // create the presenter, apply the divider and the optional scale, then attach the play-now
        // click and load data only when the target is "urlOpen".
        val musicListStyle = JSON.parseObject(epgItem.childItem.data, EpgMusicListStyle::class.java)
        val listStyle = musicListStyle.musicListStyle

        // 歌曲列表默认背景和焦点背景预加载
        preloadImages(listStyle.itemDefaultBgImage, listStyle.itemFocusImage)

        // 歌曲列表的Presenter
        val presenter = MusicListPresenter(requireContext(), listStyle)

        // 设置分割线
        applyDivider(listStyle.dividerColor, listStyle.dividerHeight, recyclerView)

        // 关于放大系数问题
        if (listStyle.scaleRatio != null) {
            // Focus scaling is applied only when the style sets a scaleRatio. Otherwise the list
            // keeps whatever scale it already has.
            recyclerView.setItemScale(listStyle.scaleRatio.xRatio, listStyle.scaleRatio.yRatio)
        }
        if ("urlOpen" != musicListStyle.target.targetType) {
            return
        }
        val urlOpen = JSON.parseObject(musicListStyle.target.targetData, TargetUrlOpen::class.java)

        // 歌曲列表点击事件
        presenter.setItemClickListener(PlayNowCallback())
        // The item count comes from the music list style itself, not from the tab.
        val itemCount = listStyle.itemCount
        presenter.loadWithParams(recyclerView, itemCount, urlOpen.ns, urlOpen.type, urlOpen.groupType, urlOpen.id)
    }

    /**
     * 设置分割线颜色、大小
     *
     * @param dividerColorName   分割线颜色名称
     * @param dividerHeightValue 分割线高度
     */
    private fun applyDivider(dividerColorName: String, dividerHeightValue: Float, recyclerView: FocusListView) {
        // The divider is skipped when the colour name is empty or the height is zero or less. The
        // colour name must be a format Color.parseColor accepts, or it throws
        // IllegalArgumentException. The height is in mm and converted to px.
        if (StringUtil.isEmpty(dividerColorName) || dividerHeightValue <= 0) {
            return
        }
        recyclerView.setDivider(ColorDrawable(Color.parseColor(dividerColorName)))
        recyclerView.setDividerHeight(AutoSizeUtils.mm2px(requireContext(), dividerHeightValue))
    }

    /**
     * 点击歌曲后立即播放
     */
    internal class PlayNowCallback : MusicListPresenter.OnItemClickListener {
        /**
         * Posts a PLAY_NOW EventOrderSong for the clicked song. item must not be null because of
         * the !!.
         */
        override fun onItemClick(item: BeanMusicList.MusicInfo?, position: Int, anchor: View?) {
            EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, item!!))
        }
    }

    /**
     * 加载对应id的EPG数据
     */
    override fun requestScreen(id: String) {
        // Ids that are null or empty are ignored.
        if (TextUtils.isEmpty(id)) {
            return
        }
        if (hasNetData) {
            return
        }
        // The cache is read under the requested id but written under data.id after a load, so a
        // cache hit needs the loaded page to report the same id.
        val cached = epgPageCache[id]
        if (cached != null) {
            applyPage(cached)
        } else {
            // 加载页面数据
            ApiService.instance.loadHomeTab(id, ChannelSetImpl.instance.getTabCv(id),
                    if (isPortrait) "vertical" else "horizontal",
                    object : ErrorCallback<CacheResult<EpgPage>>() {
                        // hasNetData is set only while the network is available. A result that
                        // came back while offline still lets a later network change reload the
                        // screen.
                        override fun onSuccess(epgPageCacheResult: CacheResult<EpgPage>?) {
                            if (AppNetUtil.instance.isAvailable()) {
                                hasNetData = true
                            }
                            val data = epgPageCacheResult?.data
                            // The page is applied first and then cached, and its cv is stored for
                            // this tab so the next loadHomeTab call for the id sends it through
                            // getTabCv. A null page drops the stored cv instead.
                            if (data != null) {
                                applyPage(data)
                                epgPageCache[data.id] = data
                                ChannelSetImpl.instance.putTabCv(id, data.cv)
                            } else {
                                ChannelSetImpl.instance.removeTabCv(id)
                            }
                        }

                        // onPageLoadError clears hasNetData so a later request can retry, and the
                        // stored cv is removed, so the next call for this id is sent without one.
                        override fun onError(e: ApiException) {
                            super.onError(e)
                            e.printStackTrace()
                            onPageLoadError()
                            ChannelSetImpl.instance.removeTabCv(id)
                        }
                    })
        }
    }

    /**
     * 当EPG组件绑定完成时回调
     */
    override fun onPageReady(magicView: View?, focusView: View?, position: Int) {
        // Sets the play-list count on the wrapper at this position. Any exception, such as a
        // missing index or a null list, is only logged.
        try {
            pageBoundWrappers!![position].updateNumberViews(playListSize)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * Banner图片点击时回调
     */
    override fun onBannerImageBound(position: Int, bannerInfo: EpgBannerImage.ImageGroupBean?) {
        bannerInfo?.let {
            dispatchTarget(it.name, it.target)
        }
    }

    /**
     * 创建竖向列表
     */
    private fun createVerticalRecycleView(): RecyclerView {
        // Fills a FrameLayout parent with a vertical LinearLayoutManager. The list itself can take
        // focus neither by key nor by touch.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val recyclerView = VerticalRecycleView(requireContext())
        recyclerView.layoutParams = params
        recyclerView.layoutManager = LinearLayoutManager(context)
        // 拿掉竖向滚动条
        recyclerView.isVerticalScrollBarEnabled = false
        recyclerView.isFocusable = false
        recyclerView.isFocusableInTouchMode = false
        return recyclerView
    }

    /**
     * 获取创建的Binding对象
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCommonEpgBinding {
        // Inflates without attaching to the container. Attaching the view is left to the fragment
        // framework.
        return FragmentCommonEpgBinding.inflate(inflater, container, false)
    }

    /**
     * 是否启用EventBus
     */
    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * 播放列表更新时刷新点歌数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventListUpdateMainThread(event: EventPlayListUpdate?) {
        // Runs on every EventPlayListUpdate. The event content is not used; every wrapper simply
        // reads the current size of the play list.
        refreshPlayCount()
    }

    /**
     * 安装状态的监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventInstallState(event: EventInstallState) {
        // Events with an empty package name are ignored. A storage failure shows the not-full
        // toast (only while a context is attached) and then also takes the install-fail branch
        // below. States that match nothing call updateDownloadState with every flag false, which
        // changes nothing.
        if (TextUtils.isEmpty(event.packageName)) {
            return
        }
        if ("android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE" == event.state && context != null) {
            showToastMessage(getString(R.string.act_upgrade_installzone_notfull))
        }
        val packageName = event.packageName
        val state = event.state
        when (state) {
            Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_ADDED, "android.intent.action.ACTION_INSTALL_CLEAN" -> updateDownloadState(packageName, false, false, true, "", -1)
            "android.intent.action.PACKAGE_INSTALL_FAIL", "android.intent.action.PACKAGE_INSTALL_FAIL_STORAGE" -> {
                val fail = getString(R.string.jm_epg_install_fail_two)
                updateDownloadState(packageName, true, false, false, fail, -1)
            }
            "android.intent.action.ACTION_INSTALL_START" -> {
                val installing = getString(R.string.jm_epg_installing)
                updateDownloadState(packageName, true, false, false, installing, -1)
            }
            else -> updateDownloadState(packageName, false, false, false, "", -1)
        }
    }

    /**
     * Only APK downloads are handled. While the fragment is not resumed, events with status 2 are
     * dropped. Status -1 shows the start-download text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventDownloadProgress(event: EventDownloadSync) {
        when (event.mDownloadType) {
            DownloadType.APK -> {
                if (!isResumed) {
                    if (event.downStatus == 2) {
                        return
                    }
                }
                if (event.downStatus == -1) {
                    val downStart = getString(R.string.jm_epg_start_download)
                    updateDownloadState(event.id!!, true, false, false, downStart, -1)
                } else {
                    // 下载完成后安装
                    if (event.downStatus == 3) {
                        if (!TextUtils.isEmpty(event.fileAddress)) {
                            try {
                                DownloadManagerApk.instance.removeEntry(event.id)
                            } finally {
                                AppInstallService.startWithVersion(hostActivity, event.fileAddress, event.id, null, null)
                            }
                        }
                    }
                    // Every status other than -1 also updates progress. With downProgress 40 the
                    // button shows the "downloading" text; at 100 it shows "downloadover".
                    updateDownloadState(event.id!!, false, true, false, null, event.downProgress)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 刷新各页面中的点歌数量
     */
    private fun refreshPlayCount() {
        // Does nothing until initPageAdapter has created the wrapper list.
        if (pageBoundWrappers != null) {
            for (wrapper in pageBoundWrappers!!) {
                wrapper.updateNumberViews(playListSize)
            }
        }
    }

    private val playListSize: Int
        get() {
            // Read again on every access, so callers always get the dispatcher's current play-list
            // size.
            return PlayListDispatcherNormal.instance.playList.size
        }

    /**
     * 更新自有应用状态
     *
     * @param packageName     应用包名
     * @param forInstalling   是否更新状态文本
     * @param forDownloading  是否更新下载进度
     * @param shouldUninstall 是否重置状态
     * @param buttonText      状态文本
     * @param downloadPercent 下载百分比
     */
    private fun updateDownloadState(packageName: String, forInstalling: Boolean, forDownloading: Boolean, shouldUninstall: Boolean, buttonText: String?, downloadPercent: Int) {
        // Does nothing before the wrapper list exists. The position string is split on commas and
        // its second field is used as the index. For "0,5", posIndex is 5 and the *At variants are
        // called. When no position is found, the plain variants look the item up by package name.
        if (pageBoundWrappers == null) {
            return
        }

        // 统一的位置解析
        val posStr = TargetAction.instance.getEpgPosition(packageName)
        val posIndex = if (posStr != null) {
            posStr.split(",").toTypedArray()[1].toInt()
        } else {
            -1
        }
        for (wrapper in pageBoundWrappers!!) {
            // A reset takes precedence: that wrapper skips the install-text and progress updates.
            if (shouldUninstall) {
                // 重置状态
                if (posStr != null) {
                    wrapper.resetDownloadStateAt(packageName, posIndex)
                } else {
                    wrapper.resetDownloadState(packageName)
                }
                continue
            }
            // forInstalling and forDownloading are checked separately, so one call can update both
            // the text and the progress.
            if (forInstalling) {
                // 更新状态文本
                if (posStr != null) {
                    wrapper.updateDownloadStateAt(packageName, posIndex, buttonText)
                } else {
                    wrapper.updateDownloadState(packageName, buttonText)
                }
            }
            if (forDownloading) {
                // 更新下载进度
                if (posStr != null) {
                    wrapper.updateDownloadProgressAt(packageName, posIndex, downloadPercent)
                } else {
                    wrapper.updateDownloadProgress(packageName, downloadPercent)
                }

                // 构建新的按钮文本
                val newButtonText: String
                // Any percent below 100, including -1, gives the "downloading" text. 100 or more
                // gives "downloadover".
                newButtonText = if (downloadPercent < 100) {
                    requireContext().getString(R.string.downloading)
                } else {
                    requireContext().getString(R.string.downloadover)
                }
                if (posStr != null) {
                    wrapper.updateDownloadStateAt(packageName, posIndex, newButtonText)
                } else {
                    wrapper.updateDownloadState(packageName, newButtonText)
                }
            }
        }
    }

    /**
     * Order matters: the receiver set and the arguments come first, then initPageAdapter creates
     * pageBoundWrappers, which onActivityCreated later dereferences through resetPages.
     */
    override fun initView() {
        initReceivers()
        val args = arguments
        if (args != null) {
            screenId = args.getString("screenId")
            title = args.getString("title")
        }
        initPageAdapter()

        // 根据ViewPager宽度适配屏幕尺寸
        binding.pager.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // The last pager width is remembered so AutoSize is set up again only when the
                    // width changes and is positive. A pager that lays out twice at 1920 px
                    // triggers only one density conversion. Exceptions here are swallowed.
                    private var lastWidth = 0
                    override fun onGlobalLayout() {
                        try {
                            val currentWidth = binding.pager.width
                            if (lastWidth != currentWidth) {
                                lastWidth = currentWidth
                                if (lastWidth > 0) {
                                    AutoSizeConfig.getInstance().setScreenWidth(lastWidth)
                                    // 通知autosize库适配
                                    AutoSizeCompat.autoConvertDensityOfGlobal(resources)
                                }
                            }
                        } catch (ignore: Exception) {
                        }
                    }
                })
    }

    override fun onNetworkChanged(event: EventNetwork?) {
        super.onNetworkChanged(event)
        // The reload happens only when the network is available after the base class has handled
        // the event.
        if (AppNetUtil.instance.isAvailable()) {
            // This depends on screenId having been passed in the arguments. requestScreen() ignores the
            // request once hasNetData is true.
            requestScreen(screenId!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title comes from the "title" argument and is set only when one was passed.
        if (title != null) {
            binding.titleBinding.titleText.text = title
        }
        loadInitialPage()
    }

    /**
     * 加载首屏数据
     */
    private fun loadInitialPage() {
        // resetPages releases the old wrappers and clears selfAppMap. loadSelfApps then refills
        // the map before addPageWrapper hands it to the new controller.
        resetPages()
        loadSelfApps()
        val initialPage = EpgPage()
        initialPage.screenId = screenId
        initialPage.ns = "common"
        // The placeholder page carries only screenId and ns. Its content arrives later through
        // requestScreen() and applyPage(), which match by screenId.
        addPageWrapper(initialPage)
    }

    /**
     * 从数据库加载自有app
     */
    private fun loadSelfApps() {
        // The map is replaced with a new HashMap only when the database returns rows. Each
        // non-null row becomes an EpgSelfApp keyed by appID. If a row fails, for example through a
        // null appID hitting !!, that app is saved again with empty package name and app name.
        val list = DbUtil.Companion.getInstanceLazy().getAllSelfApps()
        if (list.isNotEmpty()) {
            selfAppMap = HashMap()
            for (tableSelfApp in list) {
                try {
                    val epgSelfApp = EpgSelfApp()
                    if (tableSelfApp == null) {
                        continue
                    }
                    epgSelfApp.appID = tableSelfApp.appID
                    epgSelfApp.packageName = tableSelfApp.packageName
                    epgSelfApp.appName = tableSelfApp.appName
                    selfAppMap[tableSelfApp.appID!!] = epgSelfApp
                } catch (e: Exception) {
                    e.printStackTrace()
                    DbUtil.Companion.getInstanceLazy().saveSelfApp(tableSelfApp?.appID, "", "")
                }
            }
        }
    }

    /**
     * 重置页面数据
     */
    private fun resetPages() {
        // Requires pageBoundWrappers to exist. Each wrapper is released before the list is
        // cleared.
        for (wrapper in pageBoundWrappers!!) {
            wrapper.release()
        }
        initialized = false
        pageBoundWrappers!!.clear()
        // Tells the pager its pages are gone before new wrappers are added.
        pageAdapter?.notifyDataSetChanged()
        selfAppMap.clear()
    }

    /**
     * 应用加载的EPG页面数据
     */
    private fun applyPage(targetPage: EpgPage) {
        // Only the first wrapper whose page screenId equals the loaded page's screenId is
        // refreshed. If none matches, only the background and hasNetData change.
        if (AppNetUtil.instance.isAvailable()) {
            hasNetData = true
        }
        bgImage = targetPage.bgImage
        bgColor = targetPage.bgColor
        updateBackground()
        for (wrapper in pageBoundWrappers!!) {
            if ((targetPage.screenId == wrapper.page.screenId)) {
                wrapper.refreshPage(targetPage)
                break
            }
        }
    }

    /**
     * 页面加载失败处理
     */
    private fun onPageLoadError() {
        // Clearing hasNetData allows requestScreen to load again.
        hasNetData = false
        showToastMessage("load error")
    }

    /**
     * 预加载歌曲列表的背景图片
     */
    private fun preloadImages(normalUrl: String, focusUrl: String) {
        // Glide preload warms the cache with the same options MusicListAdapter uses, so item
        // backgrounds are cached before rows appear. Empty URLs are skipped.
        if (!TextUtils.isEmpty(normalUrl)) {
            Glide.with(requireContext())
                    .load(normalUrl)
                    .apply(MusicListAdapter.getDefaultOptions(requireContext()))
                    .preload()
        }
        if (!TextUtils.isEmpty(focusUrl)) {
            Glide.with(requireContext())
                    .load(focusUrl)
                    .apply(MusicListAdapter.getDefaultOptions(requireContext()))
                    .preload()
        }
    }

    /**
     * 创建当前PageAdapter并设置setAdapter
     */
    private fun initPageAdapter() {
        // offscreenPageLimit 1 keeps one neighbouring page alive on each side. If setup throws,
        // the error is uploaded and logged, and the fragment goes on with whatever was assigned
        // before the failure.
        try {
            pageBoundWrappers = ArrayList()
            pageAdapter = PageAdapter(context, pageBoundWrappers, this, null)
            binding.pager.offscreenPageLimit = 1
            binding.pager.adapter = pageAdapter
        } catch (e: Exception) {
            UmErrorUploadUtil.instance.uploadError(hostActivity, getString(R.string.jm_fragment_common_epg_gen_epg_error), e)
            Logger.d(e.toString())
        }
    }

    /**
     * 向已有页面追加新的页面包装器
     */
    private fun addPageWrapper(pageData: EpgPage) {
        // Pages with ns "localApk" get a LocalApkPageWrapper. Every other page gets a
        // PageLayoutController that shares this fragment's selfAppMap reference. Each wrapper gets
        // this fragment as its screen requester, so it can call back into requestScreen.
        val newWrapper = if (pageData.ns == "localApk") {
            LocalApkPageWrapper(pageData)
        } else {
            val wrapper = PageLayoutController(pageData)
            wrapper.setSelfAppMap(selfAppMap)
            wrapper
        }
        newWrapper.setScreenRequester(this)
        pageBoundWrappers!!.add(newWrapper)
        pageAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新页面背景
     */
    private fun updateBackground() {
        // The first pager page's own background wins over the fields stored by applyPage. A null
        // bgImage becomes "" so the emptiness check below covers both cases.
        try {
            val targetPage = pageBoundWrappers!![0].page
            val bg = if (targetPage.bgImage == null) "" else targetPage.bgImage
            val scg = targetPage.bgColor
            val color = scg?.gradualColor

            // 优先级：首页背景图、首页渐变色、加载页背景图、加载页渐变色
            if (!TextUtils.isEmpty(bg)) {
                binding.backgroundImage.background = null
                Glide.with(this)
                        .load(bg)
                        .into(binding.backgroundImage)
            } else if (color != null && color.isNotEmpty()) {
                binding.backgroundImage.setImageBitmap(null)
                binding.backgroundImage.background = createBackground(scg!!)
            } else if (!TextUtils.isEmpty(bgImage)) {
                binding.backgroundImage.background = null
                Glide.with(this)
                        .load(bgImage)
                        .transition(DrawableTransitionOptions().crossFade(500))
                        .into(binding.backgroundImage)
            } else if (bgColor?.gradualColor?.isNotEmpty() == true) {
                binding.backgroundImage.setImageBitmap(null)
                binding.backgroundImage.background = createBackground(bgColor!!)
            } else {
                binding.backgroundImage.background = null
                binding.backgroundImage.setImageBitmap(null)
            }
            // When the base class offers pageParams, the screenId is stored there as "id" and sent
            // as the tracker channel. A heartbeat is reported on every update. Any exception, for
            // example when there are no wrappers, is only logged.
            if (pageParams != null) {
                pageParams!!["id"] = targetPage.screenId
                TrackerUtil.instance.setChannel(pageParams!!.toJSONString())
            }
            TrackerUtil.instance.reportHeartbeat(TrackType.epg_tab_selected, targetPage.screenId)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * No colours gives null. One colour gives a solid ColorDrawable, so [c1] yields c1 filled
     * flat. Two or more colours give a GradientDrawable that uses the style's orientation, and its
     * style value becomes the gradientType.
     */
    private fun createBackground(backgroundBean: BackColorStyle): Drawable? {
        val backGroundColor = backgroundBean.gradualColor
        if (backGroundColor == null || backGroundColor.isEmpty()) {
            return null
        }
        if (backGroundColor.size == 1) {
            return ColorDrawable(backGroundColor[0])
        }
        val gradientDrawable = GradientDrawable(backgroundBean.gradientOrientation, backGroundColor)
        gradientDrawable.gradientType = backgroundBean.style
        return gradientDrawable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base onDestroy and depends on initReceivers having created the set.
        unregisterReceivers()
    }
}
