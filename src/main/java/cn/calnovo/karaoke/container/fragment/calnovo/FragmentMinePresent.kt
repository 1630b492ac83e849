/*
 * Shows two pages, a message list and a prize list, in a ViewPager2 under a MagicIndicator tab bar
 * whose titles can carry number badges. initData builds the two titles and passes them to
 * setupTabs, which installs a CommonNavigator and forwards every pager callback to the indicator.
 * It then creates both child fragments with "show_title" set to false and hands them to
 * PresentAdapter. EventBadge events reach updateBadge on the main thread, and showBadge attaches a
 * text badge to the tab at the event's index. Badges can appear only after setupTabs has installed
 * the CommonNavigator; if the navigator is of any other type, showBadge does nothing.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMinePresentBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventBadge
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView

import com.gyf.immersionbar.ImmersionBar
import com.rich.oauth.R as OauthR

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentMinePresent : FragmentBase<FragmentMinePresentBinding>() {
    /**
     * Child pages in tab order: index 0 is the message list and index 1 is the prize list,
     * matching the titles array built in initData.
     */
    private val fragments = ArrayList<FragmentBase<*>>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentMinePresentBinding {
        return FragmentMinePresentBinding.inflate(inflater, viewGroup, false)
    }

    override fun needsEventBus() = true

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the view changes in showBadge run on the
     * UI thread. A null or empty num is ignored, so such an event never removes a badge that is
     * already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun updateBadge(badge: EventBadge) {
        if (!TextUtils.isEmpty(badge.num)) {
            showBadge(badge.num.toString(), badge.index)
        }
    }

    private fun setupTabs(titles: Array<String>) {
        // Pads the root by the status bar height so the tab bar starts below the status bar.
        binding.root.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)

        // 创建导航器并设置适配器
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // 标签数量
            override fun getCount() = titles.size
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LineIndicatorView(context)
                indicator.setMode(2)    //具体情况具体调整
                indicator.setLineWidth(58.intToPx().toFloat())                    //线条宽度
                indicator.setColors(                                    //线条颜色，
                    requireContext().resources.getColor(R.color.shape_left_to_right_04FEFF),
                    requireContext().resources.getColor(R.color.shape_left_to_right_6F5FF5)
                )
                indicator.setLineHeight(12.intToPx().toFloat())                  //线条高度
                indicator.setRoundRadius(4.intToPx().toFloat())                  //四角圆角数
                return indicator
            }

            // 创建带角标的标签视图
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Normal and selected colors are both white and both text sizes are 48, so only
                // the bold versus normal typeface shows which tab is selected.
                val title = ColorTitleView(context)
                title.setNormalColor(ContextCompat.getColor(context, OauthR.color.white))
                title.setSelectedColor(ContextCompat.getColor(context, OauthR.color.white))
                title.setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))    //选中状态字体样式
                title.setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))    // 未选中状态字体样式
                title.setmSelectedTextSize((48.intToPx()).toFloat())              //选中状态字体大小
                title.setmNormalTextSize((48.intToPx()).toFloat())                //未选中状态字体大小
                title.setText(titles[index])
                // Tapping a title only moves the pager; the indicator follows through the
                // page-change callback registered below.
                title.setOnClickListener { binding.viewPager.setCurrentItem(index) }
                title.setPadding(34.intToPx(), 0, 34.intToPx(), 0)
                // Each title is wrapped in a BadgePagerTitleView so that showBadge can later fetch
                // it by index and attach a badge view.
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.setInnerPagerTitleView(title)
                // The badge sits at the right edge of the title's text content with no horizontal
                // offset, and 5 converted pixels from the top of the content.
                badgePagerTitleView.setXBadgeRule(
                    BadgeRule(
                        BadgeAnchor.CONTENT_RIGHT,
                        0
                    )
                )
                badgePagerTitleView.setYBadgeRule(
                    BadgeRule(
                        BadgeAnchor.CONTENT_TOP,
                        5.intToPx()
                    )
                )
                // With auto-cancel off, selecting a tab keeps its badge; the badge is replaced
                // only by a later showBadge call.
                badgePagerTitleView.setAutoCancelBadge(false)
                return badgePagerTitleView
            }

            override fun getTitleWeight(context: Context, index: Int): Float {      //标签宽度权重
                return 1.0f
            }
        }
        // In adjust mode the titles share the bar width by the weight from getTitleWeight(). Every
        // weight is 1.0, so each of the two tabs takes half.
        commonNavigator.setAdjustMode(true)

        // 将导航器设置到 MagicIndicator
        binding.magicIndicator.setNavigator(commonNavigator)

        commonNavigator.titleContainer?.showDividers = 2

        // 同步滑动和指示器状态
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // MagicIndicator is not bound to ViewPager2 directly, so these three overrides pass
            // scroll offset, selection and scroll state through by hand to keep the line and
            // titles in step with swipes.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }

    private fun showBadge(
        num: String,
        index: Int,
    ) {
        // Badges need the navigator installed in setupTabs; any other navigator type skips the
        // badge.
        val cp = binding.magicIndicator.navigator
        if (cp is CommonNavigator) {
            // The index comes from the event and has to name an existing tab, 0 or 1, for this
            // cast to succeed.
            val badgePagerTitleView = cp?.getPagerTitleView(index) as BadgePagerTitleView
            val badgeview = TextView(context)
            badgeview.text = num
            badgeview.setTextColor(Color.WHITE)
            badgeview.setPadding(0, 6.intToPx(), 0, 0)
            // The size is passed in raw pixels because intToPx has already converted it, so no
            // further sp scaling is applied.
            badgeview.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                36.intToPx().toFloat()
            )
            // Setting a new badge view replaces whatever badge that tab showed before.
            badgePagerTitleView.setBadgeView(badgeview)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Title order must match the order in which the fragments are added below, because the tab
        // index and the page index are the same.
        val titles = arrayOf(getString(R.string.fragment_message_title), getString(R.string.fragment_message_present))
        setupTabs(titles)

        val bundle = Bundle()
        // One Bundle instance becomes the arguments of both children.
        bundle.putBoolean("show_title", false)
        val msg = FragmentMineMessage()
        msg.arguments = bundle
        val prize = FragmentMineMyPrize()
        prize.arguments = bundle

        fragments.add(msg)
        fragments.add(prize)

        // The pager starts on the first page, the message list.
        binding.viewPager.adapter = PresentAdapter(this, fragments)
        binding.viewPager.currentItem = 0
    }

    override fun initView() {

    }

    inner class PresentAdapter(
        fragment: Fragment, private val fragments: List<FragmentBase<*>>,
    ) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = fragments.size

        /**
         * Hands back the instance already created in initData instead of building a new fragment
         * for the position.
         */
        override fun createFragment(position: Int): FragmentBase<*> = fragments[position]
    }
}
