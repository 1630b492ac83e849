/*
 * Lets the user search songs from an on-screen keyboard, or browse a default list when no keyword
 * is typed, with results shown in the base class's music adapter. onInput stores the keyword and
 * actor mode, resets to page 1, and asks the presenter either to search or to request the default
 * list built from category, sortOrder and listId. Results are appended by showMusicList. Scrolling
 * near the end advances currentPage and calls requestSongs, which repeats whichever query the
 * stored keyword selects. Event-bus handlers react to login, play-list and favourite changes,
 * voice-selected positions and close requests.
 */
package cn.calnovo.karaoke.container.view.popup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.databinding.PopWindowMusicSearchBinding
import cn.calnovo.karaoke.container.model.event.EventHideAlumMenu
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.model.event.EventPopWindowStatus
import cn.calnovo.karaoke.container.model.event.EventStarChange
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.keyboard.FullScreenKeyboardView
import cn.calnovo.karaoke.container.voice.model.MediaSeasonsBean
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 歌曲搜索弹窗
 */
class SearchPopWindow(context: Context) :
    BaseMusicPopup<PopWindowMusicSearchBinding>(context),
    FullScreenKeyboardView.InputCallBack {
    /**
     * Passed as the list id (a string) only to requestMusic, alongside the numeric pageSize, and only when the
     * keyword is empty.
     */
    private var listId: String = "48"
    /**
     * category and sortOrder, like listId, are fixed values sent with every default-list request.
     */
    private var category: String = "playbill"
    private var sortOrder: String = "rank"
    /**
     * The last keyboard text. When it is empty, requestSongs and showAtLocation use the default
     * list instead of a search.
     */
    private var keyword: String = ""
    /**
     * Set by onInput; it chooses ACTOR_AND_MEDIA_WRITE over MEDIA when requestSongs repeats a
     * search.
     */
    private var actorSearch = false


    init {
        setWidthMm(1250)
        setAnimationStyle(R.style.pop_translate_bottom)
        binding.titleWithNum.tvTitle.setText(R.string.search_pop_keyboard_title)
        binding.musicContainer.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                MusicListItemDecoration(
                    0,
                    AutoSizeUtils.mm2px(context, 20f)
                )
            )
            adapter = musicAdapter
        }
        // Makes typed text arrive in onInput.
        binding.keyboardView.inputCallBack = this
        binding.keyboardView.setTextSize(AutoSizeUtils.mm2px(context, 26f).toFloat())

    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?) =
        PopWindowMusicSearchBinding.inflate(inflater, group, false)

    /**
     * 根据关键字显示歌曲
     */
    fun requestSongs() {
        // Paging requests pass false as the first argument. Fresh queries from onInput,
        // showAtLocation and eventLoginSuccess pass true.
        if (TextUtils.isEmpty(keyword)) {
            presenter.requestMusic(false, category, sortOrder, null, listId, currentPage, pageSize)

        } else {
            presenter.search(
                false,
                if (actorSearch) SearchType.ACTOR_AND_MEDIA_WRITE else SearchType.MEDIA,
                keyword,
                null,
                currentPage,
                pageSize
            )
        }
    }


    /**
     * 展示弹窗
     */
    fun showAtAnchor(
        anchor: View?,
        gravity: Int,
        rx: Int,
        ry: Int,
        turn: Boolean
    ) {
        val width = AppUtil.instance.getScreenWidth(context)
        val height = AppUtil.instance.getScreenHeight(context)
        var y = ry
        // Unlike the play-list popup, this one always keeps the caller's gravity and rx and
        // adjusts only y.
        if (App.isPortrait) {
            if (turn) {
                setPopupWidth(width)
                setPopupHeight(width)
                binding.root.rotation = 90f
                // Centres the rotated square vertically; for example, height 1920 and popup width
                // 1080 give y = -(1920 - 1080) / 2 = -420.
                y = -(height - popupWindow.width) / 2
            } else {
                setPopupWidth(width)
                setPopupHeight(height - AutoSizeUtils.mm2px(context, 500f))
                binding.root.rotation = 0f
                // In portrait without rotation, the popup is offset down by the status-bar height.
                y = DeviceUtil.getStatusBarHeight(context)
            }
        } else {
            // Restores the init width, which an earlier portrait show may have replaced.
            setWidthMm(1250)
        }
        showAtLocation(anchor, gravity, rx, y)

    }

    override fun onSearchComplete() {
        super.onSearchComplete()
        binding.progressView.visibility = View.GONE
        // Both completion and error refresh the empty state, so a failed request can show the
        // NO_NET layer.
        onDataChanged()
    }

    override fun onSearchError(code: Int, msg: String?) {
        super.onSearchError(code, msg)
        binding.progressView.visibility = View.GONE
        onDataChanged()
    }


    /**
     * Loads the next page once fewer than pageSize rows remain below the last visible one. For
     * example, with pageSize 20, 40 items and currentPage 2, the total is 3. If position 25 is the
     * last visible row, 40 - 25 = 15 < 20, so page 3 is requested. Until more items arrive the
     * total stays 3, which is not above currentPage, so scrolling does not repeat the request. A
     * short last page, such as 45 items, also gives 3 and stops paging.
     */
    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onListScrolled(recyclerView, dx, dy)
        val lastVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val itemCount = musicAdapter.data.size
        val currentTotalPageCount = itemCount / pageSize + 1
        if (currentTotalPageCount > currentPage) {
            if (itemCount - lastVisibleItemPosition < pageSize) {
                currentPage = currentTotalPageCount
                requestSongs()
            }
        }
    }

    override fun getRecyclerView() = binding.musicContainer

    override fun showCount(count: Int) {
        binding.titleWithNum.tvNum.text =
            if (count > 0) String.format(getString(R.string.sub_num_title), count) else ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventHideAlumMenu(playListUpdate: EventHideAlumMenu) {
        // Closes any dialog the adapter has open.
        musicAdapter.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventListUpdateMainThread(playListUpdate: EventPlayListUpdate) {
        if (playListUpdate.isNormal) {
            // Redraws rows without changing the data.
            musicAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo) {
        // Login reloads the default list from page 1 with a cleared adapter, whatever keyword is
        // stored.
        currentPage = 1
        showSearchLoading(true)
        presenter.requestMusic(true, category, sortOrder, null, listId, currentPage, pageSize)

    }

    /**
     * POSTING mode is required because EventBus allows cancelEventDelivery only in POSTING
     * handlers. Priority 1 runs this handler before lower-priority subscribers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun eventMediaSeasons(t: MediaSeasonsBean?) {
        if (t == null) return
        // position is 1-based: position 3 orders item index 2. Positions above the count return
        // early without cancelling, so other subscribers still receive the event.
        if (t.position > musicAdapter.count) return
        // topPlay plays the song immediately and closes the popup; otherwise the song is ordered
        // with the default order type.
        if (t.topPlay) {
            EventBus.getDefault()
                .post(EventOrderSong(EventOrderSong.OrderType.PLAY_NOW, musicAdapter.getItem(t.position - 1) as BeanMusicList.MusicInfo))
            dismiss()
        } else {
            EventBus.getDefault().post(EventOrderSong(musicAdapter.getItem(t.position - 1) as BeanMusicList.MusicInfo))
        }
        // 已在弹窗内处理，不再分发给优先级更低的订阅者
        EventBus.getDefault().cancelEventDelivery(t)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventPopWindowStatusChange(status: EventPopWindowStatus) {
        // Only status code 0 closes the popup.
        if (status.statusCode == 0) {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventStarChange(eventStarChange: EventStarChange) {
        val info = eventStarChange.musicInfo
        var success = false
        // Matches by serialNo and copies the favourite flag to the first match only. Rows are
        // refreshed only when a match was found.
        for (musicInfo: BeanMusicList.MusicInfo in musicAdapter.data) {
            if (musicInfo.serialNo == info.serialNo) {
                success = true
                musicInfo.mediaIsFavorite = info.mediaIsFavorite
                break
            }
        }
        if (success) {
            musicAdapter.notifyDataSetHasChanged()
        }
    }

    override fun showMusicList(musicInfos: List<BeanMusicList.MusicInfo>?) {
        // Appends, so paging accumulates results; fresh queries rely on showSearchLoading(true) to
        // clear first.
        musicAdapter.addAll(musicInfos)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun showSearchLoading(shown: Boolean) {
        if (shown){
            binding.progressView.visibility = View.VISIBLE
            musicAdapter.clear()
        }
    }

    override fun onInput(text: String, isAtor: Boolean) {
        this.keyword =text
        this.actorSearch=isAtor
        currentPage = 1
        // An empty keyword reloads the default list instead of searching.
        if (TextUtils.isEmpty(text)){
            presenter.requestMusic(true, category, sortOrder, null, listId, currentPage, pageSize)
        }else{
            presenter.search(
                true,
                if (isAtor) SearchType.ACTOR_AND_MEDIA_WRITE else SearchType.MEDIA,
                text,
                null,
                currentPage,
                pageSize
            )
        }
    }

    override fun onDismiss() {
        // The adapter's dialog is closed before the base class handles the dismissal.
        musicAdapter.dismissDialog()
        super.onDismiss()
    }

    override fun showAtLocation(view: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(view, gravity, x, y)
        // Each show resets the count and page.
        showCount(0)
        currentPage = 1
        if (keyword.isEmpty()){
            presenter.requestMusic(true, category, sortOrder, null, listId, currentPage, pageSize)
        }else{
            // With a keyword stored, the keyboard input is only cleared here and no query is
            // issued directly.
            binding.keyboardView.clearInput()
        }
    }

    override fun onDataChanged() {
        super.onDataChanged()
        if (musicAdapter.isEmpty){
            binding.emptyFill.visibility= View.VISIBLE
            // An empty list shows NO_NET when the network is unavailable and NO_DATA otherwise.
            if (AppNetUtil.instance.isAvailable){
                binding.emptyFill.showLayer(LayerType.NO_DATA, null)
            }else{
                binding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }else{
            binding.emptyFill.hide()
        }
    }
}
