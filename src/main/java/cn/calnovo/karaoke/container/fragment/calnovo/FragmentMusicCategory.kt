/*
 * Shows a tabbed pager of music category lists. In category mode it asks the presenter for the
 * menus and builds one FragmentMusicCategoryList per menu entry; otherwise it builds a single list
 * from its own arguments and hides the tabs. initView reads the arguments, attaches the presenter
 * and hands the fragments list to the pager adapter before initData starts the load. onDataLoaded
 * appends pages to that list and notifies the adapter, while errors show a no-data or no-network
 * layer. Tab and page selection restyle labels and report a heartbeat for the selected menu.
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
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.databinding.FragmentMusicCategoryBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.mvp.presenter.MusicCategoryPresenter
import cn.calnovo.karaoke.container.mvp.view.CategoryView
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.rich.oauth.R
import me.jessyan.autosize.utils.AutoSizeUtils

class FragmentMusicCategory : FragmentBase<FragmentMusicCategoryBinding>(), CategoryView {
    private lateinit var mPresenter: MusicCategoryPresenter<CategoryView>
    private lateinit var adapterMineMusic: AdapterMineMusics

    /**
     * Starts at 0, so the initial selection of page 0 is not reported; returning to page 0 from
     * page 2 reports menus[0].
     */
    private var currentPosition = 0

    /**
     * Defaults only; initView overwrites ns, type, id, title and isCategory from the arguments.
     */
    private var ns = "cat"
    private var type = "album"
    private var id = "home"
    private var title = ""
    private var isCategory = true

    /**
     * One page per entry; index i pairs with tab i and, in category mode, with
     * mPresenter.menus[i].
     */
    private val fragments = mutableListOf<FragmentMusicCategoryList>()

    /**
     * Emptiness is judged only by the first page's adapter, so if page 0 has items the pager stays
     * visible even when other pages are empty.
     */
    private fun showEmptyState() {
        if (fragments.isEmpty() || fragments[0].childAdapter.isEmpty()) {
            mViewBinding.viewPager.visibility = View.GONE
            mViewBinding.emptyFill.visibility = View.VISIBLE

            // The layer is chosen from current connectivity, not from the error code passed to the
            // callbacks.
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
            mViewBinding.viewPager.visibility = View.VISIBLE
        }
    }

    /**
     * These keys are the ones FragmentMusicCategoryList.initView reads back.
     */
    private fun createListFragment(ns: String, type: String, id: String): FragmentMusicCategoryList {
        val fragment = FragmentMusicCategoryList()
        val bundle = Bundle()
        bundle.putString("MESSAGE_NS", ns)
        bundle.putString("MESSAGE_TYPE", type)
        bundle.putString("MESSAGE_ID", id)
        fragment.arguments = bundle
        return fragment
    }

    private fun attachPager() {
        // autoRefresh is true, so the mediator rebuilds the tabs (calling configureTab for each
        // position) whenever the adapter reports a data change.
        TabLayoutMediator(
            mViewBinding.tabLayout,
            mViewBinding.viewPager,
            true,
            true
        ) { tab, position -> configureTab(this,tab,position) }
            .attach()

        mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (currentPosition != position) {
                    currentPosition = position
                    // Page position indexes menus directly, relying on fragments having been built
                    // in menu order by setupTabs.
                    mPresenter.menus[position].let { item ->
                        TrackerUtil.instance.reportHeartbeat(TrackType.filter_media_type, item.name, item.id)
                    }
                }
            }
        })
    }

    /**
     * Builds a plain TextView label per tab; the size is 46 mm in portrait and 36 mm in landscape,
     * converted to pixels through AutoSizeUtils. Text is set only when menus is non-empty, as in
     * single-list mode, where the tab strip is hidden.
     */
    private fun configureTab(category: FragmentMusicCategory, tab: TabLayout.Tab, position: Int) {
        var textView = TextView(category.context)
        var layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.layoutParams=layoutParams;

        if (category.mPresenter.menus.isNotEmpty()) {
            textView.text = category.mPresenter.menus[position].name
        }
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AutoSizeUtils.mm2px(category.requireContext(), if (category.isPortrait()) 46f else 36f)
                .toFloat()
        )
        textView.setTextColor(
            category.resources.getColor(
                if (category.isPortrait()) R.color.font_context_normal else R.color.font_context_1
            )
        )
        tab.customView = textView
    }

    /**
     * Must run after the presenter has filled menus; each menu becomes one page in order. The
     * listener swaps colour and, in portrait, bold or normal typeface on selection changes, and
     * selecting tab 0 applies the selected style to the first label. Notifying the adapter lets
     * the pager and the auto-refreshing mediator pick up the appended pages.
     */
    private fun setupTabs() {
        for (menu in mPresenter.menus) {
            fragments.add(createListFragment(menu.ns, menu.type, menu.id))
        }

        mViewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView is TextView) {
                    if (isPortrait()) {
                        customView.setTextColor(resources.getColor(R.color.font_context_normal))
                        // Landscape never sets bold, so only portrait needs the typeface reset
                        // here.
                        customView.setTypeface(Typeface.DEFAULT);
                    } else {
                        customView.setTextColor(
                            resources.getColor(R.color.font_context_1)
                        )
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView is TextView) {
                    if (isPortrait()) {
                        customView.setTextColor(resources.getColor(R.color.white))
                        customView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        customView.setTextColor(Color.parseColor("#60D9D0")) }
                }
            }
        })

        mViewBinding.tabLayout.selectTab(mViewBinding.tabLayout.getTabAt(0))
        adapterMineMusic.notifyDataSetChanged()
    }

    /**
     * No-ops: this screen reacts only to the category load result and its errors.
     */
    override fun updateTotalCount(count: Int, total: Int) {}

    override fun showRefreshing(reset: Boolean) {}

    override fun onLoadMoreDone() {}

    override fun onLoadMoreError(code: Int, error: String?) {
        hideProgress()
        showEmptyState()
    }

    /**
     * Only category mode loads menus here; in single-list mode the child fragment loads its own
     * items.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (isCategory) {
            mPresenter.loadMusicCategories(true, ns, type, id)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentMusicCategoryBinding {
        return FragmentMusicCategoryBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * setupTabs reads mPresenter.menus, so this callback relies on the presenter having stored
     * them before calling it.
     */
    override fun onDataLoaded() {
        setupTabs()
        hideProgress()
    }

    override fun onDataError(code: Int, error: String?) {
        hideProgress()
        showEmptyState()
    }

    override fun showLoading(reset: Boolean) {
        showProgress()
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    /**
     * The presenter is created before the pager is wired, because configureTab and the page
     * callback read its menus.
     */
    override fun initView() {
        ns = arguments?.getString("MESSAGE_NS", "").toString()
        type = arguments?.getString("MESSAGE_TYPE", "").toString()
        id = arguments?.getString("MESSAGE_ID", "").toString()
        // A missing TITLE falls back to the str_mass string, and a missing category flag falls
        // back to true.
        title = arguments?.getString("TITLE", getString(R.string.str_mass)).toString()
        isCategory = arguments?.getBoolean("category", true) == true

        // In portrait, the top padding equals the status bar height so content sits below it;
        // sides are 40 and bottom 337, converted by intToPx.
        if (isPortrait()) {
            mViewBinding.contentLayout.setPadding(
                40.intToPx(), ImmersionBar.getStatusBarHeight(this), 40.intToPx(), 337.intToPx()
            )
        }

        mPresenter = MusicCategoryPresenter()
        mPresenter.attachView(this)

        mViewBinding.titleBar.tvTitle.text = title

        // Single-list mode: one page built from this screen's own ns, type and id, with no tabs.
        if (!isCategory) {
            mViewBinding.tabLayout.visibility = View.GONE
            fragments.add(createListFragment(ns, type, id))
        }

        adapterMineMusic = AdapterMineMusics(this, fragments)
        mViewBinding.viewPager.adapter = adapterMineMusic

        attachPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without initView having created the presenter, so the lateinit is
        // checked before detaching.
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }
}
