/*
 * Runs the search screen: a text box that searches after typing pauses or the IME action fires, a
 * guide panel with saved history, personalised song tags and hot searches, and a three-tab result
 * pager. Every search path ends in doSearch. It stores the keyword, hands it to the current result
 * page, moves it to the front of the persisted history and switches from the guide to the results.
 * The history and like panels each pair a full list with a shorter mask list that the tag layout
 * shows. setTagItems fills that mask list from rows measured on a hidden flow layout. initView
 * sets up the adapters before it starts the network loads, because the load callbacks fill lists
 * those adapters already hold.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.adapter.HotSearchsAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentSearchBinding
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.SearchRecommendItem
import cn.calnovo.karaoke.container.model.bean.SearchRecommendRsp
import cn.calnovo.karaoke.container.model.bean.TabPagerEntity
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.search.DataListener
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.Debouncer
import com.calnovo.ui.dialog.UniversalDialog
import com.rich.oauth.R
import com.zhouyou.http.exception.ApiException
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class FragmentSearch : FragmentBase<FragmentSearchBinding>() {
    /**
     * Holds the delayed auto-search for the latest edit. Each non-empty edit disposes of it and
     * replaces it, so only the last edit within the delay goes on to run a search.
     */
    var searchDisposable: Disposable? = null
    private var autoSearchEnabled = true
    private val tabs = ArrayList<TabPagerEntity>()
    private val allFragments = ArrayList<FragmentBase<*>>()
    private var mAdapter: AdapterMineMusics? = null
    private var mNavigator: CommonNavigator? = null
    /**
     * The last text that doSearch accepted. onPageSelected reads it to give a newly shown tab the
     * current query, and outside code can read it but not set it.
     */
    var keyword = ""
        private set
    /**
     * Suggestions shown in turn as the input hint. HintRotateTask reads this list by index, and
     * loadSearchHints replaces it.
     */
    private var hintList = ArrayList<SearchRecommendItem>()
    /**
     * Full search history, newest first and capped at 20 entries. doSearch reassigns this field to
     * a new list, so no adapter holds it directly.
     */
    private var historyList = ArrayList<String>()
    /**
     * The entries flowHistory actually shows: a prefix of historyList that fits the measured rows,
     * maybe followed by an empty string that renders as the expand/collapse toggle. The history
     * adapter was built over this exact list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var historyMaskList = ArrayList<String>()
    /**
     * Backing list for the hidden measuring layout vTagFlowLayout. It is created once, when
     * bindTagAdapter first attaches to that layout.
     */
    private var tagItems: ArrayList<String>? = null
    /**
     * True while a measurement posted by setTagItems is pending. Later calls wait and retry
     * instead of overwriting the shared measuring layout.
     */
    private var tagMeasuring = false
    /**
     * Up to 10 song names picked at random by loadLikeSongs. likeMaskList plays the same
     * shown-subset role for flowLikes that historyMaskList plays for flowHistory.
     */
    private var likeList = ArrayList<String>()
    private var likeMaskList = ArrayList<String>()
    /**
     * Hot search entries shown by the HotSearchsAdapter in recyclerFirst. loadHotSearchWords
     * appends into this same object.
     */
    private var hotList = ArrayList<SearchRecommendItem>()
    /**
     * Preference key under which the history is saved as one joined string.
     */
    val historyPath = FragmentSearch::class.java.simpleName + "_HISTORY_PATH"
    /**
     * Rotates the input hint. It stays null until hints load, so every call on it is null-safe.
     */
    protected var hintTimer: Debouncer? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters here. The tag and list adapters (refreshHistory, initLikeTags, initHotList)
     * and the pager are created before the three network loads, whose callbacks write into lists
     * those adapters already reference.
     */
    override fun initView() {
        setGuideVisible(true)
        ImmersionBar.setStatusBarView(this, binding.divider)
        // The IME search or done action, or an Enter key, searches at once with the current text
        // and hides the keyboard. Returning true consumes the event.
        binding.etContent.setOnEditorActionListener { v, actionId, event ->
            val words = binding.etContent.editableText.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch(words)
                AppUtil.instance.hideKeyboardDelayed(binding.etContent)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Gaining focus stops the hint rotation, so the hint stays put while the user is typing.
        binding.etContent.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                hintTimer?.stop()
            }
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Non-empty text schedules doSearch 400 ms later and cancels any earlier pending one.
            // For example, typing "a", "ab", "abc" quickly searches only "abc". Empty text shows
            // the guide panel straight away.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    searchDisposable?.dispose()
                    searchDisposable =
                        Observable.just(true).delay(400L, TimeUnit.MILLISECONDS)//输入间隔0.4s
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : FinishingObserver<Boolean>() {
                                override fun onNext(t: Boolean) {
                                    super.onNext(t)
                                    doSearch(s.toString())
                                }
                            })
                } else {
                    setGuideVisible(true)
                }
            }
        })
        // The title acts as a back button for the hosting activity.
        binding.title.setOnClickListener {
            hostActivity?.onBackPressed()
        }
        refreshHistory()
        initLikeTags()
        initHotList()
        initTabs()
        loadLikeSongs()
        loadHotSearchWords()
        loadSearchHints()
    }

    /**
     * Requests the hot list (flag true) and appends the result into hotList, which the
     * recyclerFirst adapter already shares. A failed request only shows the error message as a
     * toast.
     */
    private fun loadHotSearchWords() {
        ApiService.instance.getSearchKeyList(true, object : ErrorCallback<SearchRecommendRsp>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(response: SearchRecommendRsp?) {
                response?.result?.let {
                    hotList.addAll(it)
                    binding.recyclerFirst.adapter?.notifyDataSetChanged()
                }
            }

            override fun onError(exception: ApiException) {
                super.onError(exception)
                exception.message?.let {
                    showToastMessage(it)
                }
            }
        })
    }

    /**
     * Requests the rotating hint words (flag false). On a non-empty result it stops any old
     * rotation task, starts a new one from index 0 and shows the first word at once. An empty
     * result leaves the previous hint and timer alone.
     */
    fun loadSearchHints() {
        ApiService.instance.getSearchKeyList(false, object : ErrorCallback<SearchRecommendRsp>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(response: SearchRecommendRsp?) {
                response?.result?.let {
                    hintList = it
                    if (hintList.isNotEmpty()) {
                        hintTimer?.stop()
                        hintTimer = HintRotateTask(this@FragmentSearch)
                        // The EditText tag stores the current hint index as an Int. HintRotateTask
                        // reads it and advances it.
                        binding.etContent.tag = 0
                        binding.etContent.hint = hintList[0].tag
                        hintTimer?.start()
                    }
                }
            }

            override fun onError(exception: ApiException) {
                super.onError(exception)
                exception.message?.let {
                    showToastMessage(it)
                }
            }
        })
    }

    /**
     * Switches the pager to page 1 (FragmentSongSearch in initTabs) after 355 ms. Callers run
     * doSearch right after scheduling this, so the search first reaches the page that is current
     * before the switch.
     */
    fun scheduleTabSwitch() {
        binding.pager.postDelayed({
            binding.pager.setCurrentItem(1)
        }, 355L)
    }

    /**
     * The guide and content panels are mutually exclusive, and linearThird is hidden in both
     * states.
     */
    fun setGuideVisible(show: Boolean) {
        binding.llGuide.visibility = if (show) View.VISIBLE else View.GONE
        binding.llContent.visibility = if (show) View.GONE else View.VISIBLE
        binding.linearThird.visibility = View.GONE
    }

    /**
     * Each run shows the next hint word, wrapping at the end. It is only created once hintList is
     * non-empty, so indexing at least element 0 is in range.
     */
    class HintRotateTask(private val search: FragmentSearch) : Debouncer(3000) {
        override fun run() {
            search.hintTimer?.setRepeat(true)
            // A missing tag counts as index 0. Otherwise the stored index plus one is used. For
            // example, with 3 hints and a tag of 2, index becomes 3, which is reset to 0 below.
            var index = search.binding.etContent.tag?.let { (it as Int) + 1 } ?: 0
            if (index >= search.hintList.size) {
                index = 0
            }
            search.binding.etContent.tag = index
            search.binding.etContent.hint = search.hintList[index].tag
        }
    }

    override fun onPagePause() {
        super.onPagePause()
        // Paired with onPageResume; hintTimer stays null until hints have loaded.
        hintTimer?.stop()
    }

    override fun onPageResume() {
        super.onPageResume()
        hintTimer?.start()
    }

    /**
     * Returns false for FragmentBase's host-visibility check.
     */
    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    /**
     * With an empty key, the visible rotating hint is used instead, unless the hint is the default
     * search string. The chosen word is also written into the box. A non-empty keyword goes only
     * to the current result page, and other pages receive it from onPageSelected when shown. The
     * keyword is then recorded in history and persisted.
     */
    fun doSearch(key: String) {
        keyword = key
        if (TextUtils.isEmpty(keyword) && !TextUtils.equals(binding.etContent.hint, getString(R.string.search))) {
            keyword = binding.etContent.hint.toString()
            binding.etContent.setText(keyword)
            binding.etContent.setSelection(keyword.length)
        }
        if (!TextUtils.isEmpty(keyword)) {
            setGuideVisible(false)
            // The pager page index lines up with allFragments, as both are filled in the same
            // order in initTabs.
            val fragment = allFragments[binding.pager.currentItem]
            if (fragment is DataListener) {
                fragment.onData(keyword)
            }
            // Every earlier copy of the keyword is removed, so each keyword appears at most once
            // in the history.
            val iterator = historyList.iterator()
            while (iterator.hasNext()) {
                if (TextUtils.equals(keyword, iterator.next())) {
                    iterator.remove()
                }
            }
            // The keyword goes to the front, then the list is cut to 20. For example, with 20
            // saved entries, a new word makes 21, and subList(0, 20) drops the oldest one.
            historyList.add(0, keyword)
            val size = 20
            val start = 0
            val end = historyList.size.coerceAtMost(size)
            val sortList = historyList.subList(start, end)
            historyList = ArrayList(sortList)
            // The mask list is updated in place because the history adapter holds it. Only the
            // first equal entry is removed here.
            historyMaskList.remove(keyword)
            historyMaskList.add(0, keyword)
            // A re-measure runs only when the mask is not longer than the full list, that is when
            // the panel is not expanded with the trailing toggle.
            if (historyMaskList.size <= historyList.size) {
                setTagItems(binding.flowHistory, historyList, historyMaskList)
            }
            // History is saved as one string joined with the same separator that refreshHistory
            // splits on.
            PreferenceUtil.instance.putValue(historyPath, TextUtils.join("‚‗‚", historyList))
            refreshHistory()
        } else {
            setGuideVisible(true)
        }
    }

    /**
     * Lays out tags on the hidden vTagFlowLayout, counts how many fit in the first `line` rows,
     * and writes that prefix into maskTags for the visible layout searchTags. An empty tags list
     * does nothing and leaves maskTags unchanged.
     */
    fun setTagItems(searchTags: TagFlowLayout, tags: ArrayList<String>, maskTags: ArrayList<String>, line: Int = 2) {
        if (tags.isNotEmpty()) {
            // Only one measurement may use vTagFlowLayout at a time, so a second call retries
            // every 255 ms until the flag clears.
            if (tagMeasuring) {
                binding.vTagFlowLayout.postDelayed({ setTagItems(searchTags, tags, maskTags, line) }, 255L)
                return
            }
            tagMeasuring = true
            // The measuring layout gets its adapter only once, bound to a fresh tagItems list that
            // is refilled below on every call.
            if (binding.vTagFlowLayout.adapter == null) {
                tagItems = ArrayList<String>()
                bindTagAdapter(binding.vTagFlowLayout, tagItems!!)
            }
            tagItems?.clear()
            tagItems?.addAll(tags)
            binding.vTagFlowLayout.adapter?.notifyDataChanged()
            // The 255 ms delay lets vTagFlowLayout lay out the new tags before its rows are read.
            binding.vTagFlowLayout.postDelayed({
                //反射读取每行的子View，统计前line行的标签数
                val clazz = FlowLayout::class.java
                val field = clazz.getDeclaredField("a")
                field.isAccessible = true
                // Reads FlowLayout's private field "a" by reflection as a list of rows, each row
                // being a list of child views.
                val lineList = field[binding.vTagFlowLayout] as List<List<*>>
                var tagSize = 0
                for (i in 1..line) {
                    if (lineList.size > i - 1) {
                        tagSize += lineList[i - 1].size
                    }
                }
                // With line = 2 and rows sized [4, 3, 5], tagSize is 4 + 3 = 7. Sparse rows such
                // as [1] give 1, which is raised to line * 2 = 4.
                tagSize = tagSize.coerceAtLeast(line * 2)
                maskTags.clear()
                val end = tags.size.coerceAtMost(tagSize)
                val sortList = tags.subList(0, end)
                maskTags.addAll(sortList)
                // When tags are left over, an empty entry is added as the expand toggle. For
                // example, with 12 tags and tagSize 7, the mask holds 7 tags plus "", and 8 ≤ 12
                // marks the collapsed state.
                if (tags.size > tagSize && line <= 2) {
                    maskTags.add("")
                }
                searchTags.adapter.notifyDataChanged()
                tagMeasuring = false
            }, 255L)
        }
    }

    /**
     * Binds a tag layout to a live list. The adapter and the click handler both index into `tags`,
     * so the caller must mutate that list in place.
     */
    fun bindTagAdapter(tagLayout: TagFlowLayout, tags: List<String>) {
        // Clicking a tag switches to page 1, writes the tag into the input with the cursor at the
        // end, and searches it.
        tagLayout.setOnTagClickListener { view, position, parent ->
            binding.pager.setCurrentItem(1)
            binding.etContent.setText(tags[position])
            binding.etContent.setSelection(tags[position].length)
            doSearch(tags[position])
            true
        }
        tagLayout.adapter = object : TagAdapter<Any>(tags) {
            @SuppressLint("SetTextI18n")
            override fun getView(parent: FlowLayout?, position: Int, t: Any?): View {
                val childView: FrameLayout =
                    layoutInflater.inflate(R.layout.item_search_tag, parent, false) as FrameLayout
                val tagView = childView.findViewById<TextView>(R.id.tag)
                val tagText = tags[position]
                val start = 0
                val end = tagText.length.coerceAtMost(10)
                // Labels longer than 10 characters are cut to 10 and given an ellipsis. For
                // example, a 13-character tag shows its first 10 characters plus "...".
                tagView.text = tagText.subSequence(start, end).toString() + if (tagText.length > 10) "..." else ""
                return childView
            }
        }
    }

    /**
     * The first call loads the saved history, installs the click handlers and the adapter, and
     * starts a measurement. Each call, including that one, then shows or hides the panel by
     * whether any history exists and redraws the tags.
     */
    fun refreshHistory() {
        // A non-null adapter means setup has already happened, so later calls skip straight to the
        // refresh below.
        if (binding.flowHistory.adapter == null) {
            val history = TextUtils.split(
                PreferenceUtil.instance.getValueByKey(historyPath, ""),
                "‚‗‚"
            ).toList()
            val start = 0
            val end = history.size.coerceAtMost(20)
            // At most 20 saved entries are loaded, matching the cap kept by doSearch.
            historyList = ArrayList(history.subList(start, end))
            historyMaskList = ArrayList()
            // The clear button asks for confirmation before emptying both lists in place, saving
            // an empty history and refreshing, which hides the history panel.
            binding.image.setOnClickListener {
                UniversalDialog.Builder(childFragmentManager)
                    .setTitleRes(R.string.history)
                    .setContent(getString(R.string.delete_history_tip))
                    .addButton(UniversalDialog.Button().setTextRes(R.string.cancel))
                    .addButton(UniversalDialog.Button().setTextRes(R.string.continue2).setListener(object :
                        UniversalDialog.OnButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, view: View) {
                            historyList.clear()
                            historyMaskList.clear()
                            PreferenceUtil.instance.putValue(historyPath, TextUtils.join("‚‗‚", historyList))
                            refreshHistory()
                        }
                    }))
                    .build().showDialog()
            }
            // Clicking the empty toggle entry swaps between states. When expanded (mask longer
            // than the list), it re-measures to collapse. Otherwise it shows every entry plus the
            // toggle. Any other entry is searched directly.
            binding.flowHistory.setOnTagClickListener { view, position, parent ->
                val keyword = historyMaskList[position]
                if (TextUtils.isEmpty(keyword)) {
                    if (historyMaskList.size > historyList.size) {
                        setTagItems(binding.flowHistory, historyList, historyMaskList)
                    } else {
                        historyMaskList.clear()
                        historyMaskList.addAll(historyList)
                        historyMaskList.add("")
                    }
                    refreshHistory()
                } else {
                    binding.etContent.setText(keyword)
                    binding.etContent.setSelection(keyword.length)
                    doSearch(keyword)
                }
                true
            }
            // The adapter is built over historyMaskList, so it shows the mask and not the full
            // history.
            binding.flowHistory.adapter = object : TagAdapter<Any>(historyMaskList as List<Any>) {
                @SuppressLint("SetTextI18n")
                override fun getView(parent: FlowLayout?, position: Int, t: Any?): View {
                    val childView: FrameLayout =
                        layoutInflater.inflate(R.layout.item_search_tag, parent, false) as FrameLayout
                    val tagView = childView.findViewById<TextView>(R.id.tag)
                    val delView = childView.findViewById<View>(R.id.image_del)
                    val keyword = historyMaskList[position]
                    tagView.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
                    // The toggle view is selected while expanded, so its look can show expand
                    // versus collapse.
                    delView.isSelected = historyMaskList.size > historyList.size
                    delView.visibility = if (TextUtils.isEmpty(keyword)) View.VISIBLE else View.GONE
                    val start = 0
                    val end = keyword.length.coerceAtMost(10)
                    tagView.text = keyword.subSequence(start, end).toString() + if (keyword.length > 10) "..." else ""
                    return childView
                }
            }
            setTagItems(binding.flowHistory, historyList, historyMaskList)
        }
        // notifyDataChanged runs on every call because the mask list may have changed in place
        // since the last draw.
        binding.flHistory.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
        binding.flowHistory.adapter.notifyDataChanged()
    }

    /**
     * hotList is set to a fresh list before the adapter is made, so the adapter and
     * loadHotSearchWords share the same object. A hot item click switches to page 1 and searches
     * its tag, or an empty string when the tag is null.
     */
    fun initHotList() {
        hotList = ArrayList()
        if (binding.recyclerFirst.adapter == null) {
            binding.recyclerFirst.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerFirst.adapter = HotSearchsAdapter(requireContext(), hotList, R.layout.item_hot_searchs).apply {
                setOnItemClickListener { group, child, pos ->
                    scheduleTabSwitch()
                    val tag = hotList[pos].tag
                    binding.etContent.setText(tag)
                    tag?.length?.let {
                        binding.etContent.setSelection(it)
                    }
                    doSearch(tag ?: "")
                }
            }
        }
    }

    /**
     * Works like refreshHistory for the personalised tags: one-time setup of the click handler,
     * adapter and refresh button, then panel visibility and a redraw on every call. It is hidden
     * while likeList is empty, as it is for logged-out users.
     */
    fun initLikeTags() {
        if (binding.flowLikes.adapter == null) {
            likeList = ArrayList()
            likeMaskList = ArrayList()
            binding.flowLikes.setOnTagClickListener { view, position, parent ->
                val keyword = likeMaskList[position]
                if (TextUtils.isEmpty(keyword)) {
                    // Same toggle rule as the history panel: expanded collapses through a
                    // re-measure, and collapsed expands to all names plus the empty toggle entry.
                    if (likeMaskList.size > likeList.size) {
                        setTagItems(binding.flowLikes, likeList, likeMaskList)
                    } else {
                        likeMaskList.clear()
                        likeMaskList.addAll(likeList)
                        likeMaskList.add("")
                    }
                    initLikeTags()
                } else {
                    scheduleTabSwitch()
                    binding.etContent.setText(keyword)
                    binding.etContent.setSelection(keyword.length)
                    doSearch(keyword)
                }
                true
            }
            // The adapter reads likeMaskList, so loadLikeSongs must clear and refill it rather
            // than replace it.
            binding.flowLikes.adapter = object : TagAdapter<Any>(likeMaskList as List<Any>) {
                @SuppressLint("SetTextI18n")
                override fun getView(parent: FlowLayout?, position: Int, t: Any?): View {
                    val childView: FrameLayout =
                        layoutInflater.inflate(R.layout.item_search_tag, parent, false) as FrameLayout
                    val tagView = childView.findViewById<TextView>(R.id.tag)
                    val delView = childView.findViewById<View>(R.id.image_del)
                    val keyword = likeMaskList[position]
                    tagView.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
                    delView.isSelected = likeMaskList.size > likeList.size
                    delView.visibility = if (TextUtils.isEmpty(keyword)) View.VISIBLE else View.GONE
                    val start = 0
                    val end = keyword.length.coerceAtMost(10)
                    tagView.text = keyword.subSequence(start, end).toString() + if (keyword.length > 10) "..." else ""
                    return childView
                }
            }
            // The refresh button spins twice over 1.5 seconds and requests a new random set of
            // liked songs.
            binding.imageFirst.setOnClickListener {
                ObjectAnimator.ofFloat(it, "rotation", 0f, 720f).apply { duration = 1500 }.start()
                loadLikeSongs()
            }
        }
        binding.flLikes.visibility = if (likeList.isNotEmpty()) View.VISIBLE else View.GONE
        binding.flowLikes.adapter.notifyDataChanged()
    }

    /**
     * Does nothing when no user is logged in. Otherwise it fetches the user's songs, shuffles
     * them, and keeps the non-null names of the first 10. For example, 25 songs give 10 random
     * names, or fewer if some names are null.
     */
    fun loadLikeSongs() {
        if (!UserInfoUtil.instance.isLoggedIn) {
            return
        }
        ApiService.instance.getPersonalSongs(UserInfoUtil.instance.user?.uuid, object : ErrorCallback<BeanMusicList>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(response: BeanMusicList?) {
                response?.result?.let {
                    Collections.shuffle(it)
                    likeList.clear()
                    likeMaskList.clear()
                    it.subList(0, it.size.coerceAtMost(10)).forEach { song ->
                        song.nameNorm?.let { name -> likeList.add(name) }
                    }
                    // initLikeTags updates panel visibility first, then setTagItems measures and
                    // fills likeMaskList.
                    initLikeTags()
                    setTagItems(binding.flowLikes, likeList, likeMaskList)
                }
            }

            override fun onError(exception: ApiException) {
                super.onError(exception)
                exception.message?.let {
                    showToastMessage(it)
                }
            }
        })
    }

    /**
     * Builds three title tabs and three result fragments in matching order. The indicator follows
     * the pager through the page callback, and a title click moves the pager.
     */
    private fun initTabs() {
        tabs.clear()
        allFragments.clear()
        mAdapter = AdapterMineMusics(this, allFragments)
        tabs.add(TabPagerEntity(context?.getString(R.string.song_single)))
        tabs.add(TabPagerEntity(context?.getString(R.string.topic_detail_title)))
        tabs.add(TabPagerEntity(context?.getString(R.string.singer_detail_bottom_nav_author)))
        allFragments.add(FragmentSongComplex())
        allFragments.add(FragmentSongSearch())
        allFragments.add(FragmentActorSearch())

        mNavigator = CommonNavigator(context)
        mNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LineIndicatorView(context).apply {
                    mode = 2
                    lineWidth = 58.intToPx().toFloat()
                    setColors(
                        requireContext().resources.getColor(R.color.color_00C9FF),
                        requireContext().resources.getColor(R.color.color_6898FF)
                    )
                    lineHeight = 12.intToPx().toFloat()
                    roundRadius = 6.intToPx().toFloat()
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorTitleView(context)
                commonPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.color_A7B1D3)
                commonPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                commonPagerTitleView.setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                commonPagerTitleView.setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                commonPagerTitleView.setmSelectedTextSize(43.intToPx().toFloat())
                commonPagerTitleView.setmNormalTextSize(43.intToPx().toFloat())
                commonPagerTitleView.text = tabs[index].title
                commonPagerTitleView.setOnClickListener {
                    binding.pager.currentItem = index
                }
                commonPagerTitleView.setPadding(44.intToPx(), 0, 44.intToPx(), 0)
                return commonPagerTitleView
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        binding.indicator.setNavigator(mNavigator)
        // Draws the title container's dividers between the titles only.
        mNavigator?.titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        binding.pager.adapter = mAdapter
        // A limit equal to the tab count keeps all three result pages alive while switching.
        binding.pager.offscreenPageLimit = tabs.size
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // A newly selected page receives the current keyword if it is a DataListener, so a
            // search made on one tab shows up on the others when the user switches to them.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.indicator.onPageSelected(position)
                val fragment = allFragments[position]
                if (fragment is DataListener) {
                    fragment.onData(keyword)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.indicator.onPageScrollStateChanged(state)
            }
        })
    }
}
