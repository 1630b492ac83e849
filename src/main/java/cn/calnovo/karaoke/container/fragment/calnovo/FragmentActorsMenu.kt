/*
 * Shows singer categories as tabs over a ViewPager2, one FragmentActorsList page per category,
 * with an on-screen keyboard driving the search on the visible page. initView reads the arguments
 * and creates the presenter, and initData needs that presenter. initData either asks the presenter
 * for categories, with pages and tabs built later in populateTabs, or builds a single page and
 * hides the tabs. Keyboard input is kept in keyword and containChinese and forwarded to the
 * selected page. A page change re-runs that search on pages that have already requested. An empty
 * or failed result swaps in the empty layer.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.databinding.FragmentActorMeunBinding
import cn.calnovo.karaoke.container.mvp.singer.SingerPresenter
import cn.calnovo.karaoke.container.mvp.singer.SingerView
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.StringUtil

import me.jessyan.autosize.utils.AutoSizeUtils

class FragmentActorsMenu : FragmentBase<FragmentActorMeunBinding>(), SingerView,
    KeyboardView.InputCallBack {
    private lateinit var adapterMineMusic: AdapterMineMusics
    /**
     * Index into fragments, mPresenter.singerCategories and pager positions. Starts at 0 to match
     * the tab that populateTabs selects first.
     */
    private var selectedIndex = 0
    /**
     * Last keyboard input, null until the first onInput. It is passed to pages created later and
     * reused by searchAgain.
     */
    private var keyword: String? = null
    private var containChinese = false
    /**
     * Defaults apply only when there are no arguments. With arguments, initView replaces each
     * missing key with "".
     */
    private var categoryNs = "singer_catagory"
    private var categoryType = "album"
    private var categoryId = "search"
    private var title = ""
    /**
     * True uses tabbed categories from the presenter. False uses one page built straight from
     * categoryNs, categoryType and categoryId.
     */
    private var isCategory = true

    /**
     * Pages in category order, so fragments[i] belongs to singerCategories[i] and pager position
     * i.
     */
    private val fragments: MutableList<FragmentActorsList> = ArrayList()
    private lateinit var mPresenter: SingerPresenter<SingerView>

    /**
     * Treats "no pages" or "first page has no singers" as empty. Reports the keyword only when it
     * is non-empty, then picks NO_DATA or NO_NET by current network availability.
     */
    private fun updateEmptyState() {
        // 分类加载失败时还没有任何子页面
        val noData = fragments.isEmpty() || fragments[0].singerList.isEmpty()
        if (noData) {
            if (StringUtil.isNotEmpty(keyword)) {
                TrackerUtil.instance.reportHeartbeat(
                    TrackType.actor_nodata_search, keyword!!
                )
            }
            mViewBinding!!.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding!!.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding!!.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding!!.emptyFill.hide()
        }
    }

    /**
     * Wraps the category triple and the keyword in a fresh page's arguments. A null keyword is
     * stored as null under "data".
     */
    private fun createFragment(
        ns: String, type: String, id: String, keyword: String?
    ): FragmentActorsList {
        val f = FragmentActorsList()
        val bundle = Bundle()
        bundle.putString("MESSAGE_NS", ns)
        bundle.putString("MESSAGE_TYPE", type)
        bundle.putString("MESSAGE_ID", id)
        bundle.putString("data", keyword)
        f.arguments = bundle
        return f
    }

    /**
     * Wires keyboard input to this fragment and links tabs to the pager. autoRefresh is true, so
     * tabs are rebuilt whenever the adapter reports changes.
     */
    private fun setupPager() {
        mViewBinding!!.keyboard.inputCallBack = this
        TabLayoutMediator(mViewBinding!!.tabs, mViewBinding!!.pager, true,
            true) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                tab,
                position
            )
        }.attach()
        mViewBinding!!.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The first page already matches selectedIndex 0, so only real switches are
                // tracked. In single-page mode the only position is 0, so singerCategories is
                // never read here.
                if (selectedIndex != position) {
                    selectedIndex = position
                    val ns = mPresenter.singerCategories[position].ns
                    val type = mPresenter.singerCategories[position].type
                    val id = mPresenter.singerCategories[position].id
                    val name = mPresenter.singerCategories[position].name
                    // pageParams comes from the base class. When present, it is updated to the new
                    // category and sent as the tracker channel in JSON form.
                    pageParams?.let {
                        it["ns"] = ns
                        it["type"] = type
                        it["id"] = id
                        it["title"] = name
                        TrackerUtil.instance.setChannel(it.toJSONString())
                    }
                    TrackerUtil.instance.reportHeartbeat(
                        TrackType.filter_actor_type, name, id
                    )
                    // Pages that have already requested are searched again with the latest keyword
                    // and Chinese flag. Input typed on another tab therefore applies here too.
                    if (fragments[selectedIndex].isRequested()) {
                        searchAgain()
                    }
                }
            }
        })
    }

    /**
     * Tab labels use the category name, falling back to title when the position has no category.
     * Size is 46 mm in portrait or 36 mm in landscape, converted to pixels by AutoSizeUtils.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val textView = TextView(context)
        textView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.text = mPresenter.singerCategories.getOrNull(position)?.name ?: title
        textView.setSingleLine()
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AutoSizeUtils.mm2px(
                requireContext(),
                (if (isPortrait) 46 else 36).toFloat()
            )
                .toFloat()
        )
        textView.setTextColor(resources.getColor(if (isPortrait) R.color.black else R.color.white_60))
        tab.customView = textView
    }

    /**
     * Pages get the current keyword, so input typed before the categories arrived is carried into
     * every page.
     */
    private fun populateTabs() {
        for (data in mPresenter.singerCategories) {
            fragments.add(
                createFragment(
                    data.ns, data.type, data.id, keyword
                )
            )
        }
        // Selected tabs turn white and bold in portrait, or teal in landscape. Unselected tabs go
        // back to the colours configureTab set.
        mViewBinding!!.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab?.customView
                if (textView is TextView) {
                    if (isPortrait) {
                        textView.setTextColor(resources.getColor(R.color.white))
                        textView.setTypeface(Typeface.DEFAULT_BOLD)
                    } else {
                        textView.setTextColor(Color.parseColor("#60D9D0"))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView
                if (textView is TextView) {
                    if (isPortrait) {
                        textView.setTextColor(resources.getColor(R.color.black))
                        textView.setTypeface(Typeface.DEFAULT)
                    } else {
                        textView.setTextColor(resources.getColor(R.color.white_60))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        mViewBinding!!.tabs.selectTab(mViewBinding!!.tabs.getTabAt(0))
        // The pager learns of the new pages here. Because of autoRefresh, the mediator then
        // creates one tab per page.
        adapterMineMusic.notifyDataSetChanged()
    }

    /************************************** SingerView 回调方法  */
    override fun onSearchError(code: Int, error: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (isCategory) {
            // The first argument passed is true. The pager adapter is attached below with the
            // still-empty list, which populateTabs fills later.
            mPresenter.loadCategories(true, categoryNs, categoryType, categoryId)
        } else {
            mViewBinding!!.tabs.visibility = View.GONE
            fragments.add(
                createFragment(
                    categoryNs, categoryType, categoryId, keyword
                )
            )
        }
        // The adapter holds the same list instance, so later additions show after
        // notifyDataSetChanged.
        adapterMineMusic = AdapterMineMusics(this, fragments)
        mViewBinding!!.pager.adapter = adapterMineMusic
        setupPager()
    }

    override fun onSearchComplete() {
        hideProgress()
        updateEmptyState()
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding!!.progressView
    }

    /**
     * Unlike showSearchLoading, this shows progress whatever reset is.
     */
    override fun showLoading(reset: Boolean) {
        showProgress()
    }

    // 只有重置时显示加载框
    override fun showSearchLoading(reset: Boolean) {
        if (reset) {
            showProgress()
        }
    }

    override fun showSingers(data: List<BeanSingerList.SingerBean>?) {}
    override fun updateSingerCount(count: Int, total: Int) {
        // A zero or negative total clears the count text. Otherwise total is formatted into
        // sub_num_title.
        mViewBinding!!.title.tvNum.text = if (total > 0) String.format(getString(R.string.sub_num_title), total) else ""
    }

    /**
     * Pages must exist before the spinner hides, so populateTabs runs first.
     */
    override fun onCategoriesLoaded() {
        populateTabs()
        hideProgress()
    }

    override fun onCategoriesError(errorCode: Int, errorMsg: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun initView() {
        title = getString(R.string.item_actor_list_title)
        // getString with a default returns "" for absent keys, so a bundle without MESSAGE_ID
        // yields an empty id rather than "search". TITLE falls back to the list title string.
        if (arguments != null) {
            arguments?.let {
                categoryNs = it.getString("MESSAGE_NS", "")
                categoryType = it.getString("MESSAGE_TYPE", "")
                categoryId = it.getString("MESSAGE_ID", "")
                title = it.getString("TITLE", getString(R.string.item_actor_list_title))
                isCategory = it.getBoolean("category", true)
            }
        }
        if (isPortrait) {
            // In portrait, the top padding adds the status bar height to 90, and all values go
            // through intToPx.
            mViewBinding!!.contentView.setPadding(
                40.intToPx(), ImmersionBar.getStatusBarHeight(this) + 90.intToPx(), 40.intToPx(), 337.intToPx()
            )
            mViewBinding!!.keyboard.setHint(requireContext().getString(R.string.hint_keyboard_search_anchor))
        }
        // The presenter is created here and attached to this view, so callbacks and initData rely
        // on initView having run.
        mPresenter = SingerPresenter()
        mPresenter.attachView(this)
        mViewBinding!!.title.titleText.text = title
    }

    /**
     * 查询用户输入的字符串
     *
     * @param input          输入的字符串
     * @param containChinese 是否包含中文
     */
    override fun onInput(input: String, containChinese: Boolean) {
        // The keyword is stored before the empty check, so a later populateTabs still passes it to
        // new pages.
        keyword = input
        this.containChinese = containChinese
        // No pages exist until categories load, and none exist after a category error.
        if (fragments.isEmpty()) return
        // Both branches search with reset true. Input containing Chinese uses
        // SearchType.ACTOR_WRITE, and other input passes a null type.
        if (containChinese) fragments[selectedIndex].search(
            true, input, SearchType.ACTOR_WRITE
        ) else fragments[selectedIndex].search(true, input, null)
    }

    /**
     * 根据最新的输入条件重新搜索
     */
    fun searchAgain() {
        // A null keyword becomes "", so a page that has not been given input is searched with an
        // empty string.
        onInput(keyword.orEmpty(), containChinese)
    }

    /************************************** FragmentBase 方法  */
    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentActorMeunBinding {
        return FragmentActorMeunBinding.inflate(inflater, viewGroup, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is created in initView, so this check avoids a lateinit failure if the
        // fragment is destroyed first.
        if (::mPresenter.isInitialized) mPresenter.detachView()
    }
}
