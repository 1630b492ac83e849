/*
 * Shows the combined vertical search tab: a song list capped at ten rows plus up to two matching
 * singers, each of which can be followed. With no keyword, arguments or the rank/playbill/48
 * defaults select a list that initData requests once. Once onData supplies a keyword, songs come
 * from musicPresenter.search and singers from ApiService, both restarting at page 1. The presenter
 * answers through the overridden view methods showMusicList, showCount and dataFinish. EventBus
 * login and follow events trigger reloads, and toggling a follow posts a FollowEvent that this
 * fragment also handles.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterAnchorSearch
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentSongComplexBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusics
import cn.calnovo.karaoke.container.model.bean.FollowEvent
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description: 竖屏综合
 */
class FragmentSongComplex : BaseFragmentMusics<FragmentSongComplexBinding>(), DataListener {

    /**
     * Request parameters for the default list; initView replaces them with the MESSAGE_NS,
     * MESSAGE_TYPE and MESSAGE_ID arguments when arguments exist, keeping these values as
     * fallbacks.
     */
    private var nameSpace: String = "rank"
    private var type: String = "playbill"
    private var sourceId: String = "48"
    /**
     * An empty keyword means no search is active, so initData, loadNextPage and eventLoginSuccess
     * fall back to the default list or the empty state.
     */
    private var keyword: String = ""
    /**
     * Comes from the addAlbum argument and is given to musicAdapter.keyword; it is never sent as a
     * search term.
     */
    private var albumName: String = ""

    /**
     * Created in initAnchor, so it stays null until initView has run; the callers therefore use ?.
     * on it.
     */
    var anchorAdapter: AdapterAnchorSearch? = null
        private set

    private val mySelfItems by lazy { ArrayList<BeanMusicList.MusicInfo>() }

    fun isSearchOnly(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentSongComplexBinding {
        return FragmentSongComplexBinding.inflate(inflater, viewGroup, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (TextUtils.isEmpty(keyword))
            // Fetches the first page of the default list with the argument-derived nameSpace, type
            // and sourceId.
            musicPresenter.requestMusic(true, nameSpace, type, null, sourceId, currentPage, pageSize)

    }

    /**
     * Picks the placeholder once loading ends: an empty song adapter shows NO_DATA while the
     * network is available and NO_NET otherwise; any rows hide the layer.
     */
    override fun dataFinish() {
        if (musicAdapter.isEmpty()) {
            binding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                binding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                binding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            binding.emptyFill.hide()
        }
    }

    /**
     * Entry point for a new search term: paging restarts at 1 before the songs and singers are
     * reloaded.
     */
    override fun onData(keyword: String) {
        currentPage = 1
        this.keyword = keyword
        // When the fragment is not attached, only the keyword and page are stored and nothing is
        // loaded.
        if (isAdded) {
            // showCount(0) hides the count text until results arrive; loadNextPage then searches
            // page 1, or just runs dataFinish if the keyword is empty.
            showCount(0); loadNextPage()
            loadAnchors()
        }
    }

    override fun showMusicList(data: kotlin.collections.List<BeanMusicList.MusicInfo>?) {
        // A null or empty response leaves the current rows in place; otherwise the list is
        // replaced, never appended, and capped, e.g. 25 results show the first 10.
        if (!data.isNullOrEmpty()) {
            musicAdapter.clear()
            musicAdapter.addAll(data.subList(0, data.size.coerceAtMost(10)))
        }
    }

    override fun showPic(ottPicBean: BeanOttPic?) {}

    override fun getRecyclerView(): RecyclerView {
        return binding.musicContainer
    }

    override fun showCount(total: Int) {
        super.showCount(total)
        // Hidden for totals of 0 or below; a total of 37 shows the formatted song_all_format text.
        binding.text.apply { text = String.format(getString(R.string.song_all_format), total); visibility = if (total <= 0) View.GONE else View.VISIBLE }
    }

    override fun getProgressView(): ProgressView {
        return binding.progressView
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order, so the handler can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        // After login page 1 reloads: the search results while a keyword is set, otherwise the
        // ranking list.
        currentPage = 1
        showSearchLoading(true)
        if (TextUtils.isEmpty(keyword)) musicPresenter.requestMusic(true, nameSpace, type, null, sourceId, currentPage, pageSize)
        else musicPresenter.search(true, SearchType.ACTOR_AND_MEDIA_WRITE, keyword, null, currentPage, pageSize)
    }

    /**
     * With no keyword there is nothing more to page, so only the empty-state check runs; otherwise
     * the next search page is requested with the current page number.
     */
    override fun loadNextPage() {
        if (TextUtils.isEmpty(keyword)) dataFinish()
        else musicPresenter.search(false, SearchType.ACTOR_AND_MEDIA_WRITE, keyword, null, currentPage, pageSize)
    }

    //歌手关注取消关注
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun follow(it: FollowEvent) {
        // Any follow change, including those posted from this fragment, reloads the singer row so
        // favorited flags match the server.
        loadAnchors()
    }

    override fun initView() {
        super.initView()

        if (arguments != null) {
            // getString falls back to the same defaults as the fields when a key is missing.
            nameSpace = requireArguments().getString("MESSAGE_NS", "rank").toString()
            type = requireArguments().getString("MESSAGE_TYPE", "playbill").toString()
            sourceId = requireArguments().getString("MESSAGE_ID", "48").toString()
            albumName = arguments?.getString("addAlbum", "") ?: ""
            // A keyword passed in arguments makes initData skip the default list.
            keyword = arguments?.getString("keyword", "") ?: ""
        }

        binding.musicContainer.layoutManager = LinearLayoutManager(hostActivity)
        binding.musicContainer.addItemDecoration(MusicListItemDecoration(0, AutoSizeUtils.mm2px(hostActivity, 20f)))
        binding.musicContainer.adapter = musicAdapter
        // The adapter receives the album name, not the search keyword.
        musicAdapter.keyword = albumName
        // Tapping the count asks a parent FragmentSearch to schedule a tab switch; under any other
        // parent the tap does nothing.
        binding.text.setOnClickListener { onSearchClick(it) }

        initAnchor()
    }

    private fun onSearchClick(it: View) {
        (parentFragment as? FragmentSearch)?.scheduleTabSwitch()
    }

    /**
     * Builds the singer list with two handlers: a row tap opens that singer's songs, and the
     * follow button toggles the follow after a login check.
     */
    fun initAnchor() {

        binding.rcAnchor.layoutManager = LinearLayoutManager(requireContext())
        anchorAdapter =
            AdapterAnchorSearch(
                requireContext(),
                arrayListOf<BeanSingerList.SingerBean>()
            )
        // The range check drops taps whose position no longer exists in the adapter, for example
        // after a reload cleared it.
        anchorAdapter?.setOnItemClickListener { view, viewType, pos ->
            if (pos in 0..<anchorAdapter!!.itemCount) {
                (anchorAdapter!!.getItem(pos) as BeanSingerList.SingerBean).apply {
                    TrackerUtil.instance.reportHeartbeat(
                        TrackType.filter_media_actor,
                        this.id
                    )
                    // Portrait opens the singer detail screen and landscape opens the plain music
                    // list, passing the same MESSAGE_* and TITLE keys that initView reads.
                    openActivityWithBundle(if (isPortrait) FragmentMusicSingerDetail::class.java else FragmentMusics::class.java, Bundle().apply {
                        putString("MESSAGE_NS", ns)
                        putString("MESSAGE_TYPE", type)
                        putString("MESSAGE_ID", id)
                        putString("TITLE", nameNorm)
                    })
                }
            }

        }
        binding.rcAnchor.adapter = anchorAdapter
        anchorAdapter?.setShowFollowButton(true)
        //歌手关注功能
        anchorAdapter?.itemClickListener = listener@{ i, item ->
            if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
                RequestMiniChannelImpl().requireLogin(requireActivity())
                return@listener
            }

            // Unfollowing needs confirmation in a dialog, while following happens at once; both
            // call collectAlbum with type "2" and the actorNo, falling back to sourceId.
            if (item.favorited) {
                //取消关注
                val manager = childFragmentManager
                UniversalDialog.Builder(manager)
                    .setTitleRes(R.string.alert)
                    .setContentRes(R.string.bouble_remind_cancle_focus)
                    .setAnimStyle(2)
                    .addButton(
                        UniversalDialog.Button()
                            .setTextRes(R.string.again_consider)
                            .setRequestFocus(true)
                    )
                    .addButton(UniversalDialog.Button().setTextRes(R.string.sure).setListener(object :
                        UniversalDialog.OnButtonClickListener {
                        override fun onClick(
                            dialog: UniversalDialog,
                            v: View
                        ) {
                            // The callback supplies the resulting favorited state, which updates
                            // the item and redraws row i.
                            collectAlbum(
                                false,
                                item.actorNo ?: sourceId,
                                "2"
                            ) { favorited ->
                                item.favorited = favorited
                                anchorAdapter?.notifyItemChanged(i)
                                // This event carries the actorNo, while the follow branch posts an
                                // empty FollowEvent.
                                EventBus.getDefault()
                                    .post(FollowEvent(actorNo = item.actorNo))
                            }
                        }
                    })).build().showDialog()
            } else {
                //关注
                collectAlbum(true, item.actorNo ?: sourceId, "2") { favorited ->
                    item.favorited = favorited
                    anchorAdapter?.notifyItemChanged(i)
                    EventBus.getDefault().post(FollowEvent())
                }
            }
        }
    }

    fun loadAnchors() {
        // Uses the current page, which onData resets to 1; a follow event reloads with whatever
        // page is current.
        ApiService.getInstance2().getSingerList("actors", "album", "home", keyword, null, currentPage, pageSize, object :
            ErrorCallback<CacheResult<BeanSingerList>>() {
            override fun onSuccess(result: CacheResult<BeanSingerList>?) {
                // let, not ?.let, is used, so a null list reaches the else branch and reports a
                // no-data heartbeat when a keyword is set.
                result?.data?.result.let {
                    if (it != null) {
                        // Replaces the rows with at most two singers, e.g. 5 results show the
                        // first 2; an empty list clears the row and is also reported.
                        anchorAdapter?.clear()
                        anchorAdapter?.addAll(it.subList(0, it.size.coerceAtMost(2)))
                        if (result?.data?.result?.isEmpty() == true && StringUtil.isNotEmpty(keyword)) {
                            TrackerUtil.instance.reportHeartbeat(
                                TrackType.actor_nodata_search,
                                keyword
                            )
                        }
                    } else if (StringUtil.isNotEmpty(keyword))
                        TrackerUtil.instance.reportHeartbeat(
                            TrackType.actor_nodata_search,
                            keyword
                        )

                }
                // Visibility follows what the adapter holds, so after a null result the previous
                // singers stay visible.
                binding.rcAnchor.visibility = if ((anchorAdapter?.data?.size ?: 0) > 0) View.VISIBLE else View.GONE

            }

            override fun onError(e: ApiException) {
                // On a request error the singer row is hidden, but its adapter data is kept.
                binding.rcAnchor.visibility = View.GONE
            }

        })
    }
}
