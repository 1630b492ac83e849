/*
 * Shows song results for a voice query in an auto-closing dialog. The text given to search becomes
 * searchWords: an empty value loads a recommendation list, any other loads a media search through
 * the presenter. Results arrive in showMusicList, which falls back to recommendations when a voice
 * search returns nothing, and scrolling near the end requests the next page. pageIndex, pageSize,
 * searchMode and the adapter are state shared by these callbacks. EventBus subscriptions let voice
 * commands pick a numbered song and turn pages, and keep favourites and play-list rows in sync;
 * they are registered in createView and removed in setup. Most interactions restart the idle timer
 * that closes the dialog.
 */
package cn.calnovo.karaoke.container.voice.view

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.adapter.AdapterMusicsImpl
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.databinding.DialogVoiceSearchBinding
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.presenter.music.MusicListVM
import cn.calnovo.karaoke.container.presenter.music.MusicListView
import cn.calnovo.karaoke.container.presenter.music.MusicPageView
import cn.calnovo.karaoke.container.presenter.music.MusicPresenterImpl
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import cn.calnovo.karaoke.container.voice.model.TurnPageBean
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean

import com.alibaba.fastjson.JSON
import com.calnovo.ui.dialog.DialogHolder
import com.calnovo.ui.dialog.UniversalDialog

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 语音搜索控制器
 * */
class VoiceSearchView(mContext: ActivityBase<*>) : DialogHolder<String>(), MusicPageView,
    MusicListView, MusicListVM.InnerItemClickInterceptor {

    /**
     * Assigned in createView together with the presenter, adapter and list model below, so none of
     * them may be touched before the view is created.
     */
    private lateinit var binding: DialogVoiceSearchBinding

    private lateinit var musicPresenter: MusicPresenterImpl<MusicPageView>

    private val activity: ActivityBase<*> = mContext

    private lateinit var musicAdapter: AdapterMusicsImpl

    private lateinit var listViewModel: MusicListVM
    /**
     * 1-based number of the last page requested; reset to 1 whenever a search starts over.
     */
    private var pageIndex = 1
    /**
     * Songs per page; it is also used to work out which page the adapter's row count has reached.
     */
    private var pageSize = 18
    /**
     * Raw text from search: loadResults sends it as the query, and updateResultHint parses it as a
     * JSON array of VoiceResultBean.
     */
    private var searchWords: String? = null
    /**
     * Null only until the first load; loadResults sends null down the recommendation branch.
     */
    private var searchMode: SearchMode? = null

    init {
        // The dialog closes 60000 ms after showing unless dismissAfterDelay pushes the time back,
        // and it also closes when the host lifecycle reaches ON_STOP.
        dialog = UniversalDialog.Builder(activity.supportFragmentManager)
            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setNoPadding()
            .setContenter(this)
            .setAutoDismissWithDelay(true, 60000L)
            .setDismissEvent(Lifecycle.Event.ON_STOP)
            .setCallback(object : UniversalDialog.DialogCallback {
                override fun onCreated(dialog: UniversalDialog) {
                    // A null or empty query leaves nothing to search, so the dialog opens on the
                    // recommendation list.
                    if (searchWords.isNullOrEmpty()) {
                        searchMode = SearchMode.RECOMMEND
                    } else {
                        searchMode = SearchMode.VOICE_SEARCH
                    }
                    pageIndex = 1
                    loadResults(searchMode, true, pageIndex, pageSize)
                }

                override fun onDismissed(clickOutside: Boolean) {
                }
            })
            .setBackgroundRes(R.drawable.shape_voice_search_view_bg)
            .build()
    }

    override fun getAdapter(): AdapterMusicsImpl {
        return musicAdapter
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogVoiceSearchBinding.inflate(LayoutInflater.from(context), parent, false)
        musicPresenter = MusicPresenterImpl()
        // The view must be attached before any load, because loadResults calls the presenter right
        // away.
        musicPresenter.attachView(this)
        musicAdapter = AdapterMusicsImpl(context, 7, ArrayList(), false)
        listViewModel = MusicListVM(context, this, 7, this)
        binding.searchResult.layoutManager = LinearLayoutManager(activity)
        val decorationH = AutoSizeUtils.mm2px(activity, 10f)
        binding.searchResult.addItemDecoration(MusicListItemDecoration(0, decorationH))
        binding.searchResult.adapter = musicAdapter
        // Stays registered until setup unregisters it; the voice-command handlers below only run
        // while registered.
        EventBus.getDefault().register(this)
        return binding.root
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun search(words: String) {
        searchWords = words
        // A hidden dialog is shown and the mode choice and first load are left to onCreated; an
        // open dialog makes the same choice here, so a new query replaces the list.
        if (!dialog.isDialogVisible) {
            dialog.showDialog()
        } else {
            if (searchWords.isNullOrEmpty()) {
                searchMode = SearchMode.RECOMMEND
            } else {
                searchMode = SearchMode.VOICE_SEARCH
            }
            pageIndex = 1
            loadResults(searchMode, true, pageIndex, pageSize)
        }
    }

    override fun showCount(count: Int) {

    }

    /**
     * 拼接前两个识别结果的参数
     * */
    private fun joinParams(extra: List<VoiceResultBean>?): String {
        // Joins the params of the first two entries with "-": params "a" and "b" give "a-b", since
        // the substring cuts the trailing dash. One entry gives its params alone, and null or
        // empty input gives "".
        val sBuffer = StringBuilder()
        if (extra == null || extra.isEmpty()) {

        } else {
            if (extra.size >= 2) {
                for (i in 0..1) {
                    sBuffer.append(extra[i].params).append("-")
                }
                return sBuffer.substring(0, sBuffer.length - 1)
            } else {
                sBuffer.append(extra[0].params)
            }
        }
        return sBuffer.toString()
    }

    override fun showPic(pic: BeanOttPic?) {
    }

    override fun showMusicList(files: List<BeanMusicList.MusicInfo>?) {
        // Appends rows: after a first load the adapter was cleared in loadResults, so it holds
        // page 1, and later pages add to it.
        musicAdapter.addAll(files)
        // If a voice search brought nothing, the list is replaced with the recommendation list from page 1.
        if (musicAdapter.isEmpty && searchMode != SearchMode.RECOMMEND) {
            pageIndex = 1
            searchMode = SearchMode.RECOMMEND
            loadResults(searchMode, true, pageIndex, pageSize)
        }
        /**更新语音识别的参数*/
        updateResultHint()
    }

    /**
     * 语音搜索模式
     * */
    enum class SearchMode {
        VOICE_SEARCH,
        RECOMMEND
    }

    /**
     * With first set, the list is cleared before the request so stale rows vanish at once.
     * searchMode takes the mode of the latest request, which later callbacks read.
     */
    private fun loadResults(mode: SearchMode?, first: Boolean, pageIndex: Int, pageSize: Int) {
        if (first) {
            musicAdapter.clear()
            musicAdapter.notifyDataSetChanged()
        }
        searchMode = mode
        when (searchMode) {
            SearchMode.VOICE_SEARCH -> {
                // Sends the raw searchWords as the media query.
                musicPresenter.search(first, SearchType.MEDIA, null, searchWords, pageIndex, pageSize)
            }
            else -> {
                musicPresenter.requestMusic(first, "rank", "playbill", null, "48", pageIndex, pageSize)
            }
        }
        // Each request restarts the idle timer.
        dialog.dismissAfterDelay(idleTimeoutMillis)
    }

    /**
     * 更新搜索语音识别结果提示信息
     * */
    private fun updateResultHint() {
        // An empty parsed array shows the arrow hint instead of recognized params.
        val voiceResultBeans = JSON.parseArray(searchWords, VoiceResultBean::class.java)
        if (voiceResultBeans == null || voiceResultBeans.isEmpty()) {
            binding.marqueeText.setText(R.string.arrow_hint)
        } else {
            val sBuffer = joinParams(voiceResultBeans)
            // The wording follows the current mode, so after a fallback the same params are shown
            // with the recommendation wording.
            if (searchMode == SearchMode.VOICE_SEARCH) {
                binding.marqueeText.text = activity.getString(R.string.search_compile, sBuffer)
            } else {
                binding.marqueeText.text =
                    activity.getString(R.string.search_recommend_compile, sBuffer)
            }
        }
    }

    /**
     * 显示加载进度
     * */
    override fun showSearchLoading(loading: Boolean) {
        // Only shows the progress view; onSearchComplete and onSearchError hide it.
        if (loading) {
            binding.progressView.visibility = View.VISIBLE
        }
    }

    override fun onSearchError(code: Int, msg: String?) {
        // A failed voice search with no rows falls back to recommendations, just as an empty
        // result does.
        if (musicAdapter.isEmpty && searchMode != SearchMode.RECOMMEND) {
            loadResults(SearchMode.RECOMMEND, true, pageIndex, pageSize)
        } else {
            // Rolls pageIndex back to the page the loaded rows reach, so onListScrolled will ask
            // again for the page that failed. With pageSize 18: 36 rows give 2, 40 rows give 3,
            // and 0 rows give 1.
            pageIndex =
                if (musicAdapter.data.size % pageSize > 0) musicAdapter.data.size / pageSize + 1
                else
                    if (musicAdapter.data.size / pageSize == 0) 1
                    else musicAdapter.data.size / pageSize
            binding.progressView.visibility = View.GONE
        }
    }

    override fun onSearchComplete() {
        binding.progressView.visibility = View.GONE
    }

    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast relies on the LinearLayoutManager set in createView.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val last = layoutManager.findLastVisibleItemPosition()
        // One past the full pages held: 36 rows give 3. It must exceed pageIndex, so a page
        // already asked for is not requested twice. After a short last page, such as 40 rows with
        // pageIndex 3, it stays at 3 and paging stops.
        var nextRequestPage = musicAdapter.data.size / pageSize + 1
        if (nextRequestPage > pageIndex) {
            // Counts rows below the last visible one: 36 rows with position 20 visible give 16,
            // which is under 18, so page 3 loads.
            val offset = musicAdapter.data.size - last
            if (offset < pageSize) {
                pageIndex = nextRequestPage
                loadResults(searchMode, false, pageIndex, pageSize)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.searchResult
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventListUpdateMainThread(data: EventPlayListUpdate) {
        // Only normal updates refresh the rows.
        if (data.isNormal) {
            musicAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 按语音选中的序号点歌
     * */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun eventMediaSeasons(seasons: MediaSeasonsBean?) {
        // position is 1-based, hence the -1 below, and may not exceed the adapter count. Priority
        // 2 lets this handler see the event before lower-priority subscribers, and EventBus allows
        // cancelEventDelivery only in POSTING handlers.
        if (seasons != null && seasons.position <= musicAdapter.count) {
            if (seasons.topPlay) {
                /**立即播放并关闭对话框*/
                EventBus.getDefault()
                    .post(
                        EventOrderSong(
                            EventOrderSong.OrderType.PLAY_NOW,
                            musicAdapter.getItem(seasons.position - 1) as BeanMusicList.MusicInfo
                        )
                    )
                // Closes the dialog once the song is played at once.
                dismissDialog()
            } else {
                // Otherwise posts a plain order event and keeps the dialog open.
                EventBus.getDefault()
                    .post(EventOrderSong(musicAdapter.getItem(seasons.position - 1) as BeanMusicList.MusicInfo))
            }
            /**消费该事件，不再分发给低优先级的订阅者*/
            EventBus.getDefault().cancelEventDelivery(seasons)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventStarChange(event: EventStarChange) {
        // The event's info carries the new favourite flag. Rows are matched by serialNo, and only
        // the first match is updated.
        val oldInfo = event.musicInfo
        var changed = false

        for (data in musicAdapter.data) {
            val newInfo = data as BeanMusicList.MusicInfo
            if (newInfo.serialNo == oldInfo.serialNo) {
                newInfo.mediaIsFavorite = oldInfo.mediaIsFavorite
                changed = true
                break
            }
        }

        if (changed) {
            musicAdapter.notifyDataSetHasChanged()
        }
    }

    /**
     * 语音翻页，处理后消费该事件
     * */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun eventTurnPage(page: TurnPageBean?) {
        // Runs after eventMediaSeasons, which has priority 2. Each event scrolls one viewport
        // height, down for a positive page and up otherwise. Events flagged seasons are not
        // scrolled, but they are still consumed.
        if (page != null) {
            if (!page.seasons) {
                val linearLayoutManager = binding.searchResult.layoutManager as LinearLayoutManager
                if (page.page > 0) {
                    binding.searchResult.smoothScrollBy(0, linearLayoutManager.height)
                } else {
                    binding.searchResult.smoothScrollBy(0, -linearLayoutManager.height)
                }
            }
            // Cancelling is allowed here only because the handler runs in POSTING mode.
            EventBus.getDefault().cancelEventDelivery(page)
        }
    }

    override fun interceptInnerItemClick(
        parent: ViewGroup?,
        position: Int,
        item: MusicItemInnerButton
    ): Boolean {
        // Only the top_play button is handled here. Any other inner button returns false so the
        // click goes on, and the dialog's close is pushed back 30000 ms.
        return if (item.id == R.id.top_play) {
            /**获取到点播歌曲事件，移除自己，其他自管*/
            val bean = musicAdapter.getItem(position) as BeanMusicList.MusicInfo
            EventBus.getDefault().post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, bean))
            dismissDialog()
            true
        } else {
            dialog.dismissAfterDelay(30000L)
            false
        }
    }

    override fun onKey(v: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // PAGE_UP and PAGE_DOWN are swallowed without restarting the timer. Any other key restarts
        // the idle timer and is not consumed.
        return when (keyCode) {
            KeyEvent.KEYCODE_PAGE_UP,
            KeyEvent.KEYCODE_PAGE_DOWN -> {
                return true
            }

            else -> {
                dialog.dismissAfterDelay(idleTimeoutMillis)
                false
            }
        }
    }

    override fun setup() {
        // createView may not have run, which leaves the lateinit presenter unset, so it is checked
        // before detaching.
        if (::musicPresenter.isInitialized) {
            musicPresenter.detachView()
        }
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * 一定的语音无响应时间之后消失对话框
         * */
        private const val idleTimeoutMillis = 60000L
    }
}
