/*
 * Shows album search results for a keyword that arrives through `DataListener.onData`.
 * `loadAlbums` fetches one page on the IO thread and handles the result on the main thread. A
 * first page replaces `mySelfItems`, and each later page is appended and fetched automatically
 * until the server reports the last page. A generation counter makes responses from a superseded
 * search be ignored. EventBus events and page resumes trigger fresh reloads or edit single entries
 * in place, and `updateEmptyState` switches between the list and a no-data or no-network layer.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.calnovo.karaoke.container.adapter.AdapterMusicAlbumList
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.databinding.FragmentMusicAblumSearchBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.bean.AlbumListRsp
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.event.AlbumOpreateEvent
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentSearchAlbum : FragmentBase<FragmentMusicAblumSearchBinding>(), DataListener {

    /**
     * This is the list the adapter displays; loads and edits change it in place and then notify
     * the adapter.
     */
    val mySelfItems: ArrayList<AlbumEntity> by lazy {
        ArrayList<AlbumEntity>()
    }

    lateinit var myslefAdapter: AdapterMusicAlbumList

    private var keyword: String? = null
    /**
     * Pages count from 1. Page 1 means "replace the list", and any higher page means "append".
     */
    private var page: Int = 1
    /**
     * Set to "(n)" after a deletion leaves n albums, and reset to empty on deletion down to zero
     * or on logout.
     */
    private var countSuffix: String = ""
    private var showBack: Boolean = false
    /**
     * Raised once per new search, that is, per first-page load. Each response compares it with the
     * value captured at request time.
     */
    private var loadGeneration: Int = 0

    @SuppressLint("CheckResult")
    private fun loadAlbums(entitys: ArrayList<AlbumEntity>,
                           adapter: AdapterMusicAlbumList) {
        // Only first-page loads start a new generation, so the chained follow-up pages of the same
        // search are still accepted. Example: a search in generation 1 is fetching page 2 when a
        // new keyword resets `page` to 1, which raises the generation to 2. The late page-2
        // response then sees 1 != 2 and is dropped.
        if (page <= 1) {
            loadGeneration++
            showProgress()
        }
        val generation = loadGeneration
        ApiService.getInstance2()
            .searchAlbumList(keyword, page)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<AlbumListRsp>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(t: AlbumListRsp) {
                    super.onNext(t)
                    // The stale check comes before `hideProgress`, so an old response cannot hide
                    // the spinner of the newer load.
                    if (generation != loadGeneration) {
                        return
                    }
                    hideProgress()
                    if (null == t) {
                        return
                    }
                    // This reads the shared `page` field at response time, not at request time.
                    if (page == 1) {
                        entitys.clear()
                    }
                    val array = t.result
                    if (null != array) {
                        entitys.addAll(array)
                    }
                    adapter.notifyDataSetChanged()

                    updateEmptyState()

                    // keep loading until the last page is reached
                    if (!t.lastPage) {
                        // The chain continues only when the page had items. Example: with
                        // `lastPage` false and 20 results, page 2 is requested; if page 2 returns
                        // 0 results, loading stops even though `lastPage` is still false.
                        if (t.result?.size ?: 0 > 0) {
                            page++
                            loadAlbums(mySelfItems, myslefAdapter)
                        }
                    }
                }

                // A failed first page clears the old results so they are not shown for the new
                // keyword. A failed later page keeps what is already loaded and ends the chain.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (generation != loadGeneration) {
                        return
                    }
                    if (page == 1) {
                        entitys.clear()
                        adapter.notifyDataSetChanged()
                    }
                    hideProgress()
                    updateEmptyState()
                }
            })
    }

    /**
     * Finds the album by uuid with a linear scan; if there is no match, `oldPosition` ends equal
     * to the list size and nothing changes. A null `event.entity` means remove the album,
     * otherwise its name and cover are copied over. Example: with 3 albums and a match at index 1,
     * removal notifies position 1 and sets `countSuffix` to "(2)".
     */
    private fun applyAlbumOperation(event: AlbumOpreateEvent,
                                    entities: ArrayList<AlbumEntity>,
                                    adapter: AdapterMusicAlbumList) {
        var oldPosition = 0
        for (entity in entities) {
            if (TextUtils.equals(entity.uuid, event.id)) {
                break
            }
            oldPosition++
        }

        if (oldPosition < entities.size) {
            val entity = entities[oldPosition]
            if (null == event.entity) {
                entities.remove(entity)
                adapter.notifyItemRemoved(oldPosition)
                val count = entities.size
                countSuffix = if (count > 0) {
                    "($count)"
                } else {
                    ""
                }
            } else {
                entity.name = event.entity!!.name
                entity.coverImg = event.entity!!.coverImg
                adapter.notifyItemChanged(oldPosition)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged", "CheckResult")
    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)
        val isPortrait = isPortrait
        // Portrait mode uses a single column, landscape uses 6. The adapter's flag and
        // `showAuthor` are set to opposite values from the same orientation check.
        var columns = if (isPortrait) {
            1
        } else {
            6
        }
        mViewBinding.recyclerView.setLayoutManager(GridLayoutManager(requireContext(), columns))

        myslefAdapter = AdapterMusicAlbumList(context, mySelfItems, !isPortrait)
        myslefAdapter.showAuthor = isPortrait
        mViewBinding.recyclerView.setAdapter(myslefAdapter)
        myslefAdapter.setOnItemClickListener { itemView, viewType, position ->
            onMyItemClick(itemView, viewType, position)
        }

        // The first load uses whatever keyword `onData` stored before the views existed, starting
        // from page 1.
        loadAlbums(mySelfItems, myslefAdapter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // `showBack` comes from the "showBack" argument, which defaults to false; it feeds
        // `isHostVisibleOnResume`.
        showBack = arguments?.getBoolean("showBack", false) ?: false
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onPageResume() {
        super.onPageResume()
        // The reload is skipped on resumes that happen before onLazyInit has built the
        // adapter.
        if (::myslefAdapter.isInitialized) {
            eventAdd(EventAlbumAdd())
        }
    }

    /**
     * An empty list shows the fill layer: the no-network layer if the network is unavailable,
     * otherwise the no-data layer. A non-empty list hides the layer.
     */
    fun updateEmptyState() {
        var showEmpty = mySelfItems.isEmpty()
        if (showEmpty) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.getLazyInstance()
                    .isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun initView() {
    }

    override fun onData(keyword: String) {
        // The keyword is always stored. If the views are not ready yet, the first load in
        // onLazyInit uses it.
        this.keyword = keyword
        if (isAdded && ::myslefAdapter.isInitialized) {
            page = 1
            loadAlbums(mySelfItems, myslefAdapter)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMusicAblumSearchBinding {
        return FragmentMusicAblumSearchBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * `position` indexes `mySelfItems`. The detail screen receives the album's uuid and the
     * parcelable entity, with "isMyself" always set to false.
     */
    fun onMyItemClick(itemView: View?, viewType: Int, position: Int, isMyself: Boolean = true) {
        val entity = mySelfItems[position]
        val bundle = Bundle()
        bundle.putString("MESSAGE_ID", entity.uuid)
        bundle.putParcelable("entity", entity)
        bundle.putBoolean("isMyself", false)
        openActivityWithBundle(FragmentMusicAlbumDetail::class.java, bundle)
    }

    /**
     * Same visibility rule as in the collect fragment: visible in landscape, or in portrait only
     * when `showBack` is set.
     */
    override fun isHostVisibleOnResume(): Boolean {
        return !isPortrait || showBack
    }

    /**
     * Supplies the layout's progress view, which `showProgress` and `hideProgress` in `loadAlbums`
     * act on.
     */
    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventAdd(event: EventAlbumAdd) {
        // Resetting page to 1 makes the load replace the list rather than append. onPageResume also
        // calls this directly.
        page = 1
        loadAlbums(mySelfItems, myslefAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @SuppressLint("NotifyDataSetChanged")
    fun eventAlbumOpreate(event: AlbumOpreateEvent) {
        // Changes are applied only while the fragment is shown. A hidden instance picks them up on
        // the reload in onPageResume.
        if (isAdded && isVisible) {
            applyAlbumOperation(event, mySelfItems, myslefAdapter)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(event: LoginEvent) {
        // On a login event the suffix is cleared and the search is reloaded from page 1, which
        // also starts a new generation.
        countSuffix = ""
        page = 1
        loadAlbums(mySelfItems, myslefAdapter)
    }

    companion object {
    }
}
