/*
 * Shows the user's own or collected playlists in a RecyclerView and loads them page by page from
 * ApiService, keeping the list current through EventBus events. loadAlbums is the one loading
 * path. onLazyInit, onVisible, search input via onData, successful creation in the dialog and the
 * add and logout events all set page to 1 and call it, and it calls itself for each further page
 * until the server reports the last one. mySelfItems is the list the adapter shows. Loads fill it,
 * and applyAlbumOperation edits it in place for deletes and renames. In landscape, the non-collect
 * list puts a "create playlist" entry at index 0, and the counting and click code both allow for
 * it.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusicAlbumList
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMusicAblumListchildBinding
import cn.calnovo.karaoke.container.dialog.CreateAlbumDialog
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.bean.AlbumListRsp
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.event.AlbumOpreateEvent
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.showToast
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView

import com.calnovo.ui.dialog.UniversalDialog
import com.safframework.kotlin.coroutines.runOnUI
import com.zhouyou.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMusicAlbumListChild : FragmentBase<FragmentMusicAblumListchildBinding>(), DataListener {

    /**
     * 是否为我的收藏
     */
    var isCollect: Boolean = false
        /**
         * Set only in onActivityCreated, from the "isCollect" argument written by newInstance.
         */
        private set

    /**
     * 是否为收藏列表，如果是从收藏列表跳入的，需要显示返回键
     * @property showBack Boolean
     */
    private var showBack = false

    private var keyword: String? = null

    lateinit var adapter: AdapterMusicAlbumList

    /**
     * The same list object is passed to the adapter constructor, changed in place here, and then
     * announced to the adapter through notify calls.
     */
    val mySelfItems: ArrayList<AlbumEntity> by lazy { arrayListOf<AlbumEntity>() }

    /**
     * The 1-based page that the next request asks for. A full reload sets it to 1, and it goes up
     * by one after each page that is not the last and not empty.
     */
    private var page = 1

    /**
     * Generation counter for loads. Each page-1 load increments it, and its callbacks keep the
     * value they started with. For example, load A starts with token 1, then a search starts load
     * B with token 2, so A's late response sees 1 != 2 and is dropped.
     */
    private var loadToken = 0

    /**
     * Holds "(n)" built from the server total or a deleted-item recount, or "" when the count is
     * zero.
     */
    var countLabel: String = ""

    /**
     * Lazy, so getString runs only when first used, after the fragment has a context. The one
     * instance is reused on every page-1 reload, and its cover is a drawable resource id stored as
     * text.
     */
    private val addEntity: AlbumEntity by lazy { AlbumEntity(coverImg = R.drawable.icon.toString(), name = getString(R.string.add_play_list)) }

    companion object {
        /**
         * 创建一个新的歌单列表
         *
         * @param isCollect Boolean 是否为收藏歌单
         * @param showBack Boolean 是否展示返回键，收藏列表从主页跳转过来，需要展示返回键
         * @return FragmentMusicAlbumListChild
         */
        fun newInstance(isCollect: Boolean, showBack: Boolean = false): FragmentMusicAlbumListChild {
            // The keys written here are read back with the same names in onActivityCreated.
            val fragment = FragmentMusicAlbumListChild()
            val args = Bundle()
            args.putBoolean("isCollect", isCollect)
            args.putBoolean("showBack", showBack)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * 加载歌单列表
     *
     * @param items ArrayList<AlbumEntity>
     * @param adapter AdapterMusicAlbumList
     */
    @SuppressLint("CheckResult")
    private fun loadAlbums(items: ArrayList<AlbumEntity>, adapter: AdapterMusicAlbumList, isCollect: Boolean) {
        // Only the first page starts a new generation and shows progress. Chained pages keep the
        // current token, so the responses from one full load still pass the stale check.
        if (page <= 1) {
            loadToken++
            showProgress()
        }
        val token = loadToken
        ApiService.instance
            .getAlbumList(UserInfoUtil.instance.user?.uuid, "", page, isCollect)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<AlbumListRsp>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(t: AlbumListRsp) {
                    super.onNext(t)
                    // Checked before hideProgress, so a superseded load cannot hide the progress
                    // of the load that replaced it.
                    if (token != loadToken) return
                    hideProgress()
                    if (t == null) return
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        items.clear()
                    }
                    // In landscape the non-collect list carries the "create playlist" entry.
                    // onMyItemClick opens the create dialog for position 0 instead of a detail
                    // page.
                    if (!isCollect && page == 1) {
                        if (!isPortrait()) {
                            items.add(addEntity)
                        }
                    }
                    t.result?.let {
                        if (isCollect) {
                            for (entity in it) {
                                // Every entry in the collect list is marked as a favorite on the
                                // client, whatever the server sent.
                                entity.favorited = true
                            }
                        }
                        items.addAll(it)
                    }
                    runOnUI {
                        // Uses the server's totalCount, so the landscape create entry is not
                        // counted. A total of 5 gives "(5)" and a total of 0 gives "".
                        countLabel = if (t.totalCount > 0) "(" + t.totalCount + ")" else ""
                        if (parentFragment is FragmentMusicAlbumList) {
                            (parentFragment as FragmentMusicAlbumList).updateAlbumSize(isCollect, t.totalCount)
                        }
                        if (parentFragment is FragmentMineMusic) {
                            (parentFragment as FragmentMineMusic).updateCollectCount(isCollect, t.totalCount)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    updateEmptyView()
                    // The next page is requested at once rather than on scroll, so a full reload
                    // goes on until lastPage is true or a page comes back empty. Each such call
                    // reuses the current token because page is now above 1.
                    if (!t.lastPage && (t.result?.size ?: 0) > 0) {
                        page++
                        loadAlbums(mySelfItems, this@FragmentMusicAlbumListChild.adapter, isCollect)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (token != loadToken) return
                    // A failed first page empties the list and sets the collect count to 0. A
                    // failed later page keeps the items already loaded and stops the chain.
                    if (page == 1) {
                        items.clear()
                        adapter.notifyDataSetChanged()
                        if (parentFragment is FragmentMineMusic) {
                            (parentFragment as FragmentMineMusic).updateCollectCount(isCollect, 0)
                        }
                    }
                    hideProgress()
                    updateEmptyView()
                }

            })

    }

    /**
     * 处理增删改事件
     *
     * @param event AlbumOpreateEvent
     * @param items ArrayList<AlbumEntity>
     * @param adapter AdapterMusicAlbumList
     */
    private fun applyAlbumOperation(event: AlbumOpreateEvent, items: ArrayList<AlbumEntity>, adapter: AdapterMusicAlbumList) {
        // Linear search by uuid. When nothing matches, i ends equal to items.size and the event is
        // ignored.
        var i: Int = 0
        for (t in items) {
            if (TextUtils.equals(t.uuid, event.id)) {
                break
            }
            i++
        }
        if (i < items.size) {
            val t = items[i]
            if (event.entity == null) {
                //删除
                items.remove(t)
                adapter.notifyItemRemoved(i)
                // Example: a landscape own list holding the create entry plus 4 albums loses one,
                // so size 4 minus 1 gives 3 and the label becomes "(3)".
                var count = items.size
                // 横屏的非收藏列表带有一个“新建歌单”项，不计入数量
                if (!isCollect && !isPortrait()) {
                    count -= 1
                }
                countLabel = if (count > 0) "($count)" else ""
                if (parentFragment is FragmentMusicAlbumList) {
                    (parentFragment as FragmentMusicAlbumList).updateAlbumSize(isCollect, count)
                }
                if (parentFragment is FragmentMineMusic) {
                    (parentFragment as FragmentMineMusic).updateCollectCount(isCollect, count)
                }
            } else {
                //修改名字和图片
                t.name = event.entity!!.name
                t.coverImg = event.entity!!.coverImg
                // A rename changes the entry in place, so only that row is redrawn and the count
                // stays the same.
                adapter.notifyItemChanged(i)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showCreateAlbumDialog() {
        // Full width and full screen height, with no padding, and the back key closes it.
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(AppUtil.instance.getScreenHeight(requireContext()))
            .setPaddingAll(0)
            .setBackDismissable(true)
            .setContenter(
                CreateAlbumDialog { name, isPrivate ->
                    //创建歌单
                    AppUtil.instance.hideKeyboard(requireActivity())
                    ApiService.instance
                        .saveMediaList(UserInfoUtil.instance.user?.uuid, name, isPrivate, "", object : ErrorCallback<String>() {
                            override fun onSuccess(t: String?) {
                                runOnUI {
                                    requireContext().showToast(getString(R.string.create_album_success))
                                    // This load restarts the list from page 1. The EventAlbumAdd
                                    // posted next also reaches eventAdd in every registered list,
                                    // this one included, and starts another page-1 load, so the
                                    // token check keeps only the newest response.
                                    page = 1
                                    // 更新一遍歌單列表
                                    loadAlbums(mySelfItems, adapter, isCollect)
                                    EventBus.getDefault().post(EventAlbumAdd())
                                }
                            }

                            // The failure is shown as a toast only when the exception carries a
                            // message.
                            override fun onError(e: ApiException) {
                                super.onError(e)
                                e.message?.let {
                                    showToastMessage(it)
                                }
                            }

                        })
                }
            )
            .build()
            .showDialog()
    }

    override fun initView() {

    }

    /**
     * Portrait gets a single padding-free column that shows authors. Landscape gets a 6-column
     * grid, and the adapter's third argument is true only for a landscape non-collect list, the
     * case that carries the create entry.
     */
    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)
        val isPortrait = isPortrait()
        if (isPortrait) {
            mViewBinding.contentLayout.setPadding(0, 0, 0, 0)
            mViewBinding.recyclerView.setPadding(0, 0, 0, 0)
        }
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), if (isPortrait) 1 else 6)
        adapter = AdapterMusicAlbumList(context, mySelfItems, !isCollect && !isPortrait)
        adapter.showAuthor = isPortrait
        mViewBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { itemView, viewType, position -> onMyItemClick(itemView, viewType, position) }
        loadAlbums(mySelfItems, adapter, isCollect)
        // The binding field is nullable, so this button exists only in some layout variants. It is
        // hidden for collect lists.
        mViewBinding.createAlbumButton?.apply {
            visibility = if (isCollect) View.GONE else View.VISIBLE
        }
        mViewBinding.createAlbumButton?.setOnClickListener {
            showCreateAlbumDialog()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // onVisible can run before onLazyInit creates the adapter. After that, each time the
        // fragment becomes visible it reloads from page 1.
        if (::adapter.isInitialized) {
            eventAdd(EventAlbumAdd())
        }
    }

    /**
     * Decides from the backing list alone. When the list is empty, the current network state
     * chooses between the no-data layer and the no-network layer.
     */
    fun updateEmptyView() {
        if (mySelfItems.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    /**
     * Search callback. It is ignored until the fragment is added and the adapter exists, and then
     * it reloads from page 1.
     */
    override fun onData(name: String) {
        if (isAdded && ::adapter.isInitialized) {
            keyword = name
            page = 1
            loadAlbums(mySelfItems, adapter, isCollect)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMusicAblumListchildBinding {
        return FragmentMusicAblumListchildBinding.inflate(inflater, container, false)
    }

    /**
     * The host is visible in landscape, or in portrait when the list was opened with showBack.
     */
    override fun isHostVisibleOnResume(): Boolean {
        return !isPortrait() || showBack
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    // ========事件相关==========

    /**
     * 添加歌单事件
     *
     * @param event EventAlbumAdd
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventAdd(event: EventAlbumAdd) {
        page = 1
        loadAlbums(mySelfItems, adapter, isCollect)
    }

    /**
     * 歌单增删改事件
     *
     * @param event AlbumOpreateEvent
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventAlbumOpreate(event: AlbumOpreateEvent) {
        // Applied only while the fragment is shown. A hidden list catches up through the page-1
        // reload in onVisible.
        if (isAdded && isVisible) {
            applyAlbumOperation(event, mySelfItems, adapter)
        }
    }

    /**
     * 用户登出时刷新歌单
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(event: LoginEvent) {
        // The count label is cleared before the reload, so no stale number stays while the request
        // for the new user state is pending.
        countLabel = ""
        page = 1
        loadAlbums(mySelfItems, adapter, isCollect)
    }

    /**
     * 详情页跳转，横屏非收藏列表的首项为新建歌单
     *
     * @param itemview View
     * @param viewType Int
     * @param position Int
     * @param isMyself Boolean
     */
    fun onMyItemClick(itemview: View?, viewType: Int, position: Int, isMyself: Boolean = true) {
        // In portrait or in a collect list, the position indexes mySelfItems directly. In a
        // landscape own list, position 0 is the create entry, so it opens the dialog instead.
        if (isPortrait() || isCollect || position > 0) {
            val entity = mySelfItems[position]
            val bundle = Bundle()
            bundle.putString("MESSAGE_ID", entity.uuid)
            bundle.putParcelable("entity", entity)
            // The detail page is told whether the list is the user's own from isCollect, not from
            // the isMyself parameter.
            bundle.putBoolean("isMyself", !isCollect)
            openActivityWithBundle(FragmentMusicAlbumDetail::class.java, bundle)
        } else {
            showCreateAlbumDialog()
        }
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments fall back to false, which means an own, non-collect list with no back
        // key.
        isCollect = arguments?.getBoolean("isCollect", false) ?: false
        showBack = arguments?.getBoolean("showBack", false) ?: false
    }

}
