/*
 * Hosts the user's music section as a ViewPager2 of child pages, driven by one of two tab bars
 * chosen by orientation. In portrait, setupTabs builds parallel tabs and fragments lists and a
 * MagicIndicator navigator, and a page callback keeps the two in step. In landscape, initData adds
 * five fixed pages, a RadioGroup selects them by index, and a settled swipe re-checks the matching
 * button. Both paths fill the same fragments list, which the adapter from initView wraps, so
 * initView must run before initData. Child pages send subtitle text back through onMessage, and
 * selections go to the tracker through trackChildPage.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.viewpager2.widget.ViewPager2

import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.databinding.FragmentMineMusicBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.TabPagerEntity
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView
import cn.calnovo.track.TrackType

import com.rich.oauth.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMineMusic : FragmentBase<FragmentMineMusicBinding>(), RadioGroup.OnCheckedChangeListener,
    MessageListener {
    /**
     * Pages shown by the pager. In portrait they line up index by index with tabs, and in
     * landscape with the radio menu's fixed indices. The adapter holds this same list, so it is
     * cleared and refilled in place.
     */
    private val fragments: MutableList<FragmentBase<*>> = ArrayList()
    /**
     * Created in initView over fragments. initData reads it, so calling initData before initView
     * throws for the uninitialized lateinit.
     */
    private lateinit var adapterMineMusic: AdapterMineMusics
    /**
     * Portrait tab titles. Entry i labels fragments[i], and the title views and onPageSelected
     * both look them up by that same index.
     */
    private val tabs: ArrayList<TabPagerEntity> = ArrayList()

    private var commonNavigator: CommonNavigator? = null

    /**
     * Kept so setupTabs can unregister the previous callback before adding a new one. Without it,
     * each login event would stack another callback on the pager.
     */
    private var tabPageCallback: ViewPager2.OnPageChangeCallback? = null


    /**
     * Does nothing when pageParams or childPageId is null. Otherwise it writes the id into
     * pageParams itself, so the key is overwritten on each call and stays in later reports. It
     * then sets the tracker channel to the JSON of those params and reports the menu-selected
     * heartbeat with the id.
     */
    private fun trackChildPage(childPageId: String?) {
        pageParams?.run {
            childPageId?.let {
                put("id",it)
                TrackerUtil.getLazyInstance().apply {
                    channel = pageParams!!.toJSONString()
                    reportHeartbeat(TrackType.my_music_menu_selected, it)
                }
            }
        }
    }

    /**
     * Portrait hides the radio menu and hands off to setupTabs. Landscape shows the menu and
     * appends five pages in a fixed order, which onCheckedChanged's indices 0 to 4 rely on.
     * Rerunning this in portrait is how a LoginEvent rebuilds the tabs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (isPortrait) {
            mViewBinding.menuGroup.visibility = View.GONE
            mViewBinding.magicIndicator?.visibility = View.VISIBLE
            setupTabs()
        } else {

            mViewBinding.menuGroup.visibility = View.VISIBLE
            //顶部monu点击
            mViewBinding.menuGroup.setOnCheckedChangeListener(this)
            //第一个页面

            /**
             * 第一个界面 已选歌曲
             */
            fragments.add(FragmentMusicChoose(true, this))
            //第二个页面
            fragments.add(FragmentMusicHistory(true, this))
            //第三个页面
            fragments.add(FragmentMusicStar(true, this))

            //专辑歌单页面
            fragments.add(
                FragmentMusicAlbumListChild.newInstance(
                    false
                )
            )
            //专辑歌单页面
            fragments.add(
                FragmentMusicAlbumListChild.newInstance(
                    true
                )
            )

            // The adapter already wraps fragments, so the five pages added above are what it pages
            // over.
            mViewBinding.viewPager.adapter = adapterMineMusic
            //左右切换
            mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        // When a swipe settles, the menu child at the current page index is
                        // checked, which assumes the group's children are ordered like the pages.
                        // Checking an already checked button fires no change, so only a move to a
                        // different page reaches onCheckedChanged. That call then updates the
                        // title and tracking.
                        ViewPager2.SCROLL_STATE_IDLE->{
                            //滑动停止时，会触发此方法
                            //把顶部monu切换至对应page
                            val mine = mViewBinding.menuGroup.get(mViewBinding.viewPager.currentItem)
                            if(mine is RadioButton){
                                mine.isChecked = true
                            }
                        }
                    }
                }

                // Copies the selected page's subtitle into the title bar. A page of any other type
                // leaves the previous subtitle in place.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    //页面选中变更
                    fragments[position].let { page ->
                        when (page) {
                            is FragmentMusicChoose -> {
                                mViewBinding.titleLayout.tvSubTitle.setText(page.subTitle)
                            }

                            is FragmentMusicHistory -> {
                                mViewBinding.titleLayout.tvSubTitle.setText(page.subTitle)
                            }

                            is FragmentMusicStar -> {
                                mViewBinding.titleLayout.tvSubTitle.setText(page.getSubTitle())
                            }

                            is FragmentMusicAlbumListChild -> {
                                // Both album list pages, local and column, end up in this branch.
                                mViewBinding.titleLayout.tvSubTitle.setText(page.countLabel)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Called by child pages, which receive this fragment as their listener, and by
     * updateCollectCount. The text replaces the subtitle whichever page is showing.
     */
    override fun onMessage(result: String) {
        mViewBinding.titleLayout.tvSubTitle.text = result
    }

    /*
     * *******************************************************
     * override methods
     * ******************************************************
     */

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineMusicBinding {
        return FragmentMineMusicBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * 新的tab 和 ViewPager 的页面设置
     */
    fun setupTabs() {
        // Login state decides the layout. Logged in gives five tabs and five pages in the same
        // order, and logged out gives a single history tab and page.
        val loggedIn: Boolean = UserInfoUtil.getInstanceLazy().isLoggedIn
        // Both lists are cleared first so a rerun after a login event starts from empty instead of
        // appending duplicates.
        tabs.clear()
        fragments.clear()
        if (loggedIn) {
            tabs.add(TabPagerEntity(requireContext().getString(R.string.name_already_choose)))
            //第一个界面 已选歌曲
            fragments.add(FragmentMusicChoose(true, this, showBack = true))
        }
        //播放历史
        tabs.add(TabPagerEntity(requireContext().getString(R.string.name_history)))
        //第二个页面
        fragments.add(FragmentMusicHistory(true, this, showBack = true))

        if (loggedIn) {
            //精选
            tabs.add(TabPagerEntity(requireContext().getString(R.string.name_star)))
            //本地
            tabs.add(TabPagerEntity(requireContext().getString(R.string.name_local)))
            // Star, local and column are added in that order to match the star page and then the
            // album pages created with false and true below.
            tabs.add(TabPagerEntity(requireContext().getString(R.string.name_column)))
            //第三个页面
            fragments.add(FragmentMusicStar(true, this, showBack = true))

            //第四个页面
            //专辑歌单页面
            fragments.add(
                FragmentMusicAlbumListChild.newInstance(
                    false,
                    showBack = true
                )
            )
            //专辑歌单页面
            fragments.add(
                FragmentMusicAlbumListChild.newInstance(
                    true,
                    showBack = true
                )
            )
        }

        // A fresh navigator replaces any previous one on each call. Its adapter reads tabs when
        // asked, so its count follows the lists built above.
        commonNavigator =
            CommonNavigator(context).apply {
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return tabs.size
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val indicator = LineIndicatorView(context).apply {
                            mode = 2
                            lineWidth = 79.intToPx().toFloat()
                            setColors(
                                requireContext().resources.getColor(R.color.Catalog),
                                requireContext().resources.getColor(R.color.F6)
                            )
                            lineHeight = 8.intToPx().toFloat()
                            roundRadius = 4.intToPx().toFloat()
                        }
                        return indicator
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        // Selected and normal titles share the white colour. They differ only in
                        // bold typeface and in size, 46 against 37 before conversion.
                        return ColorTitleView(context).apply {
                            normalColor = ContextCompat.getColor(context, R.color.white)
                            selectedColor = ContextCompat.getColor(context, R.color.white)
                            setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            setmSelectedTextSize(46.intToPx().toFloat())
                            setmNormalTextSize(37.intToPx().toFloat())
                            text = tabs[index].title
                            // Clicking a title moves the pager to that index, and the page
                            // callback below then syncs the indicator and title bar.
                            setOnClickListener { view ->
                                onTabClick(
                                    this@FragmentMineMusic, index, view
                                )
                            }
                            setPadding(34.intToPx(), 0, 34.intToPx(), 0)
                        }
                    }

                    override fun getTitleWeight(context: Context, index: Int): Float {
                        return 1f
                    }
                }
            }
        mViewBinding.magicIndicator?.apply {
            navigator = commonNavigator
        }
        // Draws dividers only between adjacent titles, not before the first or after the last.
        commonNavigator?.run {
            //每个Item的分割线
            titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
        // Reattaching the adapter and resetting to page 0 makes the pager start over on the
        // refilled list.
        mViewBinding.viewPager.adapter = adapterMineMusic
        //左右切换
        mViewBinding.viewPager.currentItem = 0
        tabPageCallback?.let { mViewBinding.viewPager.unregisterOnPageChangeCallback(it) }
        tabPageCallback = object : ViewPager2.OnPageChangeCallback() {
            // Each pager event is forwarded to the indicator so its line and title styles follow
            // the swipe.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mViewBinding.magicIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mViewBinding.magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mViewBinding.magicIndicator?.onPageSelected(position)
                // Title and subtitle come from the entries at the same index in tabs and
                // fragments, which is why the two lists must stay aligned. A page of unknown type
                // gives an empty subtitle.
                mViewBinding.titleLayout.tvTitle.text = tabs[position].title
                //页面选中变更
                mViewBinding.titleLayout.tvSubTitle.text = fragments[position].let { page ->
                    when (page) {
                        is FragmentMusicChoose -> {
                            page.subTitle
                        }

                        is FragmentMusicHistory -> {
                            page.subTitle
                        }

                        is FragmentMusicStar -> {
                            page.getSubTitle()
                        }

                        is FragmentMusicAlbumListChild -> {
                            page.countLabel
                        }

                        else -> {
                            ""
                        }
                    }
                }
            }
        }
        mViewBinding.viewPager.registerOnPageChangeCallback(tabPageCallback!!)
    }

    /**
     * title点击
     *
     * @param view
     * @param index
     */
    private fun onTabClick(self: FragmentMineMusic, index: Int, view: View) {
        // Uses the default smooth scroll, unlike the landscape menu, which jumps without
        // animation.
        self.mViewBinding.viewPager.currentItem = index
    }

    /**
     * 更新合集总数量
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateCollectCount(iscollect: Boolean, size: Int) {
        // A positive size shows as the count in parentheses, so 12 gives "(12)". Zero or a
        // negative size clears the subtitle.
        if (size > 0) {
            onMessage("(" + size + ")")
        } else {
            onMessage("")
        }
    }

    /**
     * Delivered on the main thread in posting order, so it can touch views. Landscape ignores it,
     * because its page set does not depend on login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(it: LoginEvent) {
        if (isPortrait) {
            initData(null)
        }
    }

    /**
     * Builds the adapter over the shared fragments list before any page is added. The default
     * title is the chosen-songs name.
     */
    override fun initView() {
        adapterMineMusic = AdapterMineMusics(this, fragments)
        mViewBinding.titleLayout.tvTitle.setText(R.string.name_already_choose)
        if (isPortrait) {
            // In portrait, the title bar is padded down by the status bar height so it sits below
            // the status bar.
            mViewBinding.titleLayout.root.setPadding(
                0,
                com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this),
                0,
                0
            )
        }
        // Reports the chosen-songs page as the starting child page in both orientations.
        trackChildPage(ConstPage.findCode(FragmentMusicChoose::class.java))
    }

    /**
     * 顶部点击
     *
     * @param group
     * @param checkedId
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Only the menu group's id is handled, and events from any other group are ignored.
        when (group?.id) {
            R.id.radio_group -> {
                // The fixed indices 0 to 4 follow the order in which initData adds the landscape
                // pages. Reordering those adds means changing these numbers too.
                val childPageId = when (checkedId) {
                    //已选
                    R.id.rb_choose -> {
                        mViewBinding.titleLayout.tvTitle.setText(R.string.name_already_choose)
                        mViewBinding.viewPager.setCurrentItem(0, false)
                        ConstPage.findCode(FragmentMusicChoose::class.java)
                    }
                    //播放历史
                    R.id.rb_history -> {
                        mViewBinding.titleLayout.tvTitle.setText(R.string.name_history)
                        mViewBinding.viewPager.setCurrentItem(1, false)
                        ConstPage.findCode(FragmentMusicHistory::class.java)
                    }
                    //精选
                    R.id.rb_star -> {
                        mViewBinding.titleLayout.tvTitle.setText(R.string.name_star)
                        mViewBinding.viewPager.setCurrentItem(2, false)
                        ConstPage.findCode(FragmentMusicStar::class.java)
                    }
                    //本地
                    R.id.rb_local -> {
                        mViewBinding.titleLayout.tvTitle.setText(R.string.name_local)
                        mViewBinding.viewPager.setCurrentItem(3, false)
                        // Local and column both report the album list page's code, so tracking
                        // gives the two the same id.
                        ConstPage.findCode(FragmentMusicAlbumListChild::class.java)
                    }
                    //专辑
                    R.id.rb_column -> {
                        mViewBinding.titleLayout.tvTitle.setText(R.string.name_column)
                        mViewBinding.viewPager.setCurrentItem(4, false)
                        ConstPage.findCode(FragmentMusicAlbumListChild::class.java)
                    }
                    else -> null
                }
                // A button that matches no branch gives null, which trackChildPage skips.
                trackChildPage(childPageId)
            }
        }
    }
}
