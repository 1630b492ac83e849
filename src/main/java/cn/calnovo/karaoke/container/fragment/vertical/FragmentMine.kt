/*
 * Builds the user's "mine" page: a profile header above a tab pager whose tabs depend on login
 * state. initData runs initTabs and then refreshUserInfo, and shows either the logged-in header
 * views or the login prompt. The tabs and fragments lists are shared state, read by the navigator
 * adapter and by onPageResume, and rebuilt in place on every initTabs call. The ViewPager2
 * callback forwards paging events to the magic indicator so the title row follows swipes. A
 * LoginEvent reruns initData so the tab set matches the new login state, while an EventUserInfo
 * only redraws the header.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentMineBinding
import cn.calnovo.karaoke.container.fragment.FragmentSet
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePresent
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicHistory
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.TabPagerEntity
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.rich.oauth.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMine : FragmentBase<FragmentMineBinding>(),
    MessageListener {

    /**
     * A new adapter is created on every initTabs call and replaces the one on the pager.
     */
    private lateinit var adapterMineMusic: AdapterMineMusics
    private var navigator: CommonNavigator? = null
    /**
     * Kept so the next initTabs call can unregister it before registering a fresh one; without
     * this, each rebuild from eventLogOut would add another callback and forward every page event
     * to the indicator once per rebuild.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    private fun initTabs() {
        // Clearing both lists first lets initTabs be rerun after a login change without appending
        // duplicate tabs.
        tabs.clear()
        fragments.clear()
        adapterMineMusic =
            AdapterMineMusics(this, fragments)
        // Tabs and fragments are appended in the same order, so tabs[i] titles fragments[i].
        // History is always index 0. When logged out there is 1 tab; when logged in there are 3:
        // history, favorite (FragmentMineCollect) and balconies (FragmentMineAlbum).
        tabs.add(TabPagerEntity(context?.getString(R.string.mine_history_title)))
        fragments.add(FragmentMusicHistory(true, this, false, true, false))
        if (UserInfoUtil.instance.isLoggedIn) {
            tabs.add(TabPagerEntity(context?.getString(R.string.mine_favorite_title)))
            tabs.add(TabPagerEntity(context?.getString(R.string.mine_balconies_title)))
            fragments.add(FragmentMineCollect(false))
            fragments.add(FragmentMineAlbum(false))
        }
        // A new navigator is made on each rebuild, so its title count is read again from the
        // refilled tabs list.
        navigator = CommonNavigator(context)
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTitleView = ColorTitleView(context)
                colorTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_music_item))
                colorTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white))
                colorTitleView.setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                colorTitleView.setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                // Selected and normal sizes are equal, so selecting a tab changes only its color
                // and typeface, not its size.
                colorTitleView.setmSelectedTextSize(43.intToPx().toFloat()) // px
                colorTitleView.setmNormalTextSize(43.intToPx().toFloat()) // px
                colorTitleView.text = tabs[index].title
                // Clicking a title only moves the pager; the page callback below then moves the
                // indicator.
                colorTitleView.setOnClickListener { mViewBinding.viewPager.currentItem = index }
                colorTitleView.setPadding(44.intToPx(), 0, 44.intToPx(), 0)
                return colorTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return createIndicator(context)
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        mViewBinding.magicIndicator.navigator = navigator
        navigator?.titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        mViewBinding.viewPager.adapter = adapterMineMusic
        // tabs.size is at least 1 because the history tab is always added, and ViewPager2 rejects
        // 0 here. With 3 tabs the limit covers every other page, so pages are not recreated when
        // the user switches tabs.
        mViewBinding.viewPager.offscreenPageLimit = tabs.size
        pageChangeCallback?.let { mViewBinding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mViewBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mViewBinding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mViewBinding.magicIndicator.onPageSelected(position)
            }
        }
        pageChangeCallback?.let { mViewBinding.viewPager.registerOnPageChangeCallback(it) }
    }


    override fun initView() {
        // ImmersionBar sizes the divider view to the status bar height, so the header content
        // starts below the status bar.
        ImmersionBar.setStatusBarView(this, mViewBinding.divider)
        // The three header images open settings, the present/VIP page and search.
        mViewBinding.arrowImage.setOnClickListener(this::onSettingClick)
        mViewBinding.vipImage.setOnClickListener(this::onPresentClick)
        mViewBinding.badgeImage.setOnClickListener(this::onSearchClick)
    }

    private fun onSettingClick(view: View) {
        openActivityWithBundle(FragmentSet::class.java, null)
    }

    /**
     * Logged-out users are sent into the login flow instead of the present page.
     */
    private fun onPresentClick(view: View) {
        if (UserInfoUtil.instance.isLoggedIn) {
            openActivityWithBundle(FragmentMinePresent::class.java, null)
        } else {
            RequestMiniChannelImpl().requireLogin(requireActivity())
        }
    }

    private fun onSearchClick(view: View) {
        openActivityWithBundle(FragmentSearch::class.java, null)
    }

    /**
     * Does nothing when logged out; the footer is wired to this in initData.
     */
    private fun onPayClick(view: View) {
        if (UserInfoUtil.instance.isLoggedIn) {
            openActivity(FragmentMinePay::class.java)
        }
    }

    private fun onLoginClick(view: View) {
        RequestMiniChannelImpl().requireLogin(requireActivity())
    }

    override fun onMessage(result: String) {

    }

    /**
     * initTabs runs before the header is filled. logged is read once, so all five visibility
     * settings below agree with each other.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initTabs()
        val logged = UserInfoUtil.instance.isLoggedIn
        refreshUserInfo()
        mViewBinding.footerLayout.setOnClickListener(this::onPayClick)
        mViewBinding.llNickname.visibility = if (logged) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the avatar's space in the layout when logged out, while
        // the nickname and fans rows collapse.
        mViewBinding.imgAvatar.visibility = if (logged) View.VISIBLE else View.INVISIBLE
        mViewBinding.llFans.visibility = if (logged) View.VISIBLE else View.GONE
        mViewBinding.tvLogin.visibility = if (logged) View.GONE else View.VISIBLE
        mViewBinding.tvLogin.setOnClickListener(this::onLoginClick)
    }

    override fun onPageResume() {
        super.onPageResume()
        // The service is asked for user data only once initTabs has filled tabs, which it always
        // does with at least the history tab.
        if (tabs.isNotEmpty())
            context?.startService(
                Intent(
                    context,
                    MainService::class.java
                ).apply { action = "ACTION_GET_USER" })
    }


    /**
     * These property initializers run at construction, before any lifecycle method calls initTabs,
     * even though they are declared below it.
     */
    private val fragments: MutableList<FragmentBase<*>> = ArrayList()
    private val tabs: ArrayList<TabPagerEntity> = ArrayList()

    fun createIndicator(context: Context): IPagerIndicator {
        val lineIndicatorView = LineIndicatorView(context)
        lineIndicatorView.setMode(2)
        // The line is 58 by 12 px-converted with a corner radius of 6, half the height, so its
        // ends are fully rounded.
        lineIndicatorView.setLineWidth(58.intToPx().toFloat())
        lineIndicatorView.setColors(
            requireContext().resources.getColor(R.color.color_common_gradient_end),
            requireContext().resources.getColor(R.color.color_common_gradient_start)
        )
        lineIndicatorView.setLineHeight(12.intToPx().toFloat())
        lineIndicatorView.setRoundRadius(6.intToPx().toFloat())
        return lineIndicatorView
    }

    @SuppressLint("SetTextI18n")
    fun refreshUserInfo() {
        if (UserInfoUtil.instance.isLoggedIn) {
            UserInfoUtil.instance.user?.let {
                GlideUtil.withFragment(this).load(it.headerImg).apply(RequestOptions.circleCropTransform())
                    .into(mViewBinding.imgAvatar)
                mViewBinding.countText.text = it.nickName
                mViewBinding.followText.visibility = View.VISIBLE
                if (it.vipStatus == 1) {
                    mViewBinding.followText.text = context?.getString(R.string.mine_already)
                    mViewBinding.footerLayout.isSelected = true
                } else {
                    mViewBinding.followText.text = context?.getString(R.string.mine_present)
                    mViewBinding.footerLayout.isSelected = false
                }
                // Null counts print as "0". For example, followNum null and fansNum 12 give "0
                // <follow>  12 <fans>", with two spaces between the halves.
                mViewBinding.idText.text =
                    "${it.followNum ?: "0"} ${context?.getString(R.string.mine_follow)}  ${it.fansNum ?: "0"} ${
                        context?.getString(R.string.mine_fans)
                    }"
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, viewGroup, false)
    }


    /**
     * Reruns the whole initData, not just the header, because the number of tabs and the header's
     * visibilities depend on login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(event: LoginEvent) {
        initData(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(event: EventUserInfo) {
        refreshUserInfo()
    }


}
