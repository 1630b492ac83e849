/*
 * Searches singers by keyword and lists them page by page, letting a signed-in user follow or
 * unfollow each one. A search host calls onData with the keyword, and the fragment stores it and
 * asks SingerPresenter for page 1. The presenter answers through the SingerView callbacks, which
 * clear and fill actorAdapter and show the empty layer when a search ends with no rows. Scrolling
 * near the end requests further pages. A successful follow change posts a FollowEvent that this
 * fragment also receives, which runs the search again for the current keyword.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterAnchorSearch
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentActorSearchBinding
import cn.calnovo.karaoke.container.mvp.singer.SingerPresenter
import cn.calnovo.karaoke.container.mvp.singer.SingerView
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusics
import cn.calnovo.karaoke.container.model.bean.FollowEvent
import cn.calnovo.karaoke.container.model.net.BeanSingerList.SingerBean
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.track.TrackType
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 歌手搜索
 * */
class FragmentActorSearch :
    FragmentBase<FragmentActorSearchBinding>(),
    SingerView,
    DataListener {

    /**
     * Created and attached in initView, so every later presenter call assumes initView has already
     * run.
     */
    private lateinit var mPresenter: SingerPresenter<SingerView>
    lateinit var actorAdapter: AdapterAnchorSearch
    /**
     * category, channel and source are passed unchanged with every search.
     */
    private var category: String? = "actors"
    private var channel: String? = "album"
    private var source: String? = "home"
    /**
     * The last page requested. Each new search resets it to 1, and the scroll listener raises it.
     */
    private var page: Int = 1
    /**
     * Sent to the presenter as the page size, and also used to estimate how many pages are loaded.
     */
    private val pageSize: Int = 18
    private var keyword: String? = ""

    override fun initView() {
        mPresenter = SingerPresenter()
        mPresenter!!.attachView(this!!)

        actorAdapter = AdapterAnchorSearch(hostActivity, ArrayList())
        actorAdapter?.setShowFollowButton(true)
        mViewBinding.list.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.list.adapter = actorAdapter
        // A followed actor needs a confirm dialog before unfollowing, but following happens at
        // once. A signed-out user only sees the login prompt.
        actorAdapter.itemClickListener = click@{ index: Int, bean: SingerBean ->
            if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
                RequestMiniChannelImpl().requireLogin(requireActivity())
                return@click
            }
            if (bean.favorited == true) {
                UniversalDialog.Builder(childFragmentManager)
                    .setTitleRes(R.string.search_remind_title)
                    .setContentRes(R.string.cancel_follow_tip)
                    .setAnimStyle(2)
                    .addButton(UniversalDialog.Button().setTextRes(R.string.cancel).setRequestFocus(true))
                    .addButton(
                        UniversalDialog.Button().setTextRes(R.string.ok)
                            .setListener(object : UniversalDialog.OnButtonClickListener {
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    // Unfollowing sets favorited from the callback, redraws only
                                    // that row and posts a FollowEvent carrying the actor's
                                    // number. A null actorNo is sent to the server as an empty
                                    // string.
                                    followActor(false, bean.actorNo ?: "", "2") {
                                        bean.favorited = it
                                        actorAdapter?.notifyItemChanged(index)
                                        EventBus.getDefault().post(FollowEvent(actorNo = bean.actorNo))
                                    }
                                }
                            })
                    )
                    .build().showDialog()
            } else {
                // Following posts a FollowEvent with no actor number.
                followActor(true, bean.actorNo ?: "", "2") {
                    bean.favorited = it
                    actorAdapter?.notifyItemChanged(index)
                    EventBus.getDefault().post(FollowEvent())
                }
            }
        }
        setupListeners()
    }

    /**
     * Unlike showSearchLoading, this ignores reset and keeps the list.
     */
    override fun showLoading(reset: Boolean) {
        showProgress()
    }

    /**
     * Only a new search clears the adapter, so rows from further pages are appended to those
     * already shown.
     */
    override fun showSearchLoading(reset: Boolean) {
        if (reset) {
            showProgress()
            actorAdapter.clear()
        }
    }

    override fun showSingers(singers: List<SingerBean>?) {
        actorAdapter.addAll(singers)
    }

    override fun updateSingerCount(displayed: Int, total: Int) {
    }

    override fun onCategoriesLoaded() {
        hideProgress()
    }

    override fun onCategoriesError(errorCode: Int, errorMessage: String?) {
        hideProgress()
        showEmptyState()
    }

    override fun onSearchError(errorCode: Int, errorMessage: String?) {
        hideProgress()
        showEmptyState()
    }

    override fun onSearchComplete() {
        hideProgress()
        showEmptyState()
    }

    /**
     * Runs after every search completion or error. An empty list shows the fill layer, using the
     * no-network layer when the network is down and the no-data layer otherwise, and reports the
     * keyword if it is not empty. A non-empty list hides the layer.
     */
    private fun showEmptyState() {
        if (actorAdapter.isEmpty) {
            if (StringUtil.isNotEmpty(keyword)) {
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.actor_nodata_search, keyword)
            }
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (!AppNetUtil.getLazyInstance().isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    private fun setupListeners() {
        actorAdapter!!.setOnItemClickListener { itemView, itemType, position ->
            if (position >= 0 && position < actorAdapter!!.itemCount) {
                // This row click is separate from the follow click above. It reports the actor id
                // and opens the detail screen with the actor's ns, type, id and name.
                val item: SingerBean = actorAdapter!!.getItem(position) as SingerBean
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.filter_media_actor, item.id)
                val bundle = Bundle()
                bundle.putString("MESSAGE_NS", item.ns)
                bundle.putString("MESSAGE_TYPE", item.type)
                bundle.putString("MESSAGE_ID", item.id)
                bundle.putString("TITLE", item.nameNorm)
                // Portrait mode opens the singer detail screen; any other orientation opens the
                // music list.
                openActivityWithBundle(if (isPortrait()) FragmentMusicSingerDetail::class.java else FragmentMusics::class.java, bundle)
            }
        }
        // 设置滚动监听器以实现懒加载
        mViewBinding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: kotlin.Int, dy: kotlin.Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                // Pages held are estimated as size / pageSize + 1. With 18 rows on page 1 this
                // gives 2, so page 2 is requested. If page 2 brings only 12 rows, 30 / 18 + 1 = 2
                // equals page, and loading stops. An empty list gives 1, so it never loads more.
                val totalItemCount: kotlin.Int = actorAdapter.getData().size / pageSize + 1
                // The second test also requires the last visible row to be fewer than pageSize
                // rows from the end of the data.
                if (totalItemCount > page && actorAdapter.getData().size - lastVisibleItemPosition < pageSize) {
                    // page is raised before the request, so later scroll events do not ask for the
                    // same page again.
                    page = totalItemCount
                    if (StringUtil.isNotEmpty(keyword)) {
                        // For each extra page, a keyword containing Chinese characters is reported
                        // as an actor search and any other as an abbreviation filter.
                        if(StringUtil.containsChinese(keyword)) {
                            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.actor_search, keyword)
                        } else {
                            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.filter_actor_abbr, keyword)
                        }
                    }
                    mPresenter!!.loadNextPage(page, pageSize)
                }
            }
        })
    }

    /**
     * Sends the signed-in user's uuid and the requested state to the server. rsp runs only from
     * onSuccess, after the toast, and receives isCollect, so callers update the row only through
     * onSuccess.
     */
    fun followActor(isCollect: Boolean, albumid: String, type: String?, rsp: (Boolean) -> Unit) {
        ApiService.getInstance2().setFavorite(
            UserInfoUtil.getInstanceLazy().user?.uuid,
            albumid,
            type,
            isCollect,
            object : ErrorCallback<String>() {

                override fun onSuccess(bean: String?) {
                    showToastMessage(if (isCollect) getString(R.string.collect_success) else getString(R.string.cancel_collect_success))
                    rsp.invoke(isCollect)
                }
            }
        )
    }

    /**
     * Ignored once the fragment is detached. reset=true clears the list first. The search starts
     * again from page 1.
     */
    override fun onData(keyword: String) {
        if (isAdded) {
            this.keyword = keyword
            page = 1
            mPresenter!!.searchSingers(true, keyword, null, category, channel, source, page, pageSize)
        }
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread after the posting code returns. Any
     * follow change, including one from this fragment, reloads the current keyword from page 1. A
     * null keyword skips the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun follow(it: FollowEvent) {
        keyword?.let { it1 -> onData(it1) }
    }

    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) =
        FragmentActorSearchBinding.inflate(inflater, viewGroup, false)
}
