/*
 * Builds a two-tab pager, with collected items on one tab and fans on the other, and keeps the tab
 * strip and the pages in step. The tab titles and the child fragments are filled into two parallel
 * lists, so index i in `tabs` must belong to index i in `fragments`. A CommonNavigator draws the
 * titles and the line indicator inside `magicIndicator`. ViewPager2 does not drive that indicator
 * itself, so a page-change callback forwards scroll state, offsets and selection to it, and a
 * click on a title moves the pager. All of this is built in `onLazyInit`, not in `initView`.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.databinding.FragmentMineAblbumBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentAnchorStart
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicStar
import cn.calnovo.karaoke.container.model.bean.TabPagerEntity
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView
import com.rich.oauth.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * `showBack` only affects `isHostVisibleOnResume`, where it keeps the host visible in portrait
 * mode too.
 */
class FragmentMineCollect(private val showBack: Boolean = false) : FragmentBase<FragmentMineAblbumBinding>() {

    /**
     * Holds the pages in the same order as `tabs`, so the page at each position matches the title
     * at that index.
     */
    private val fragments: MutableList<FragmentBase<*>> = mutableListOf()
    private val tabs = arrayListOf<TabPagerEntity>()
    private var commonNavigator: CommonNavigator? = null

    private lateinit var adapterMineMusic: AdapterMineMusics

    private fun initTabs() {
        // Both lists are cleared first so that a second call does not add the two tabs again.
        tabs.clear()
        fragments.clear()

        adapterMineMusic = AdapterMineMusics(this, fragments)

        // If the fragment has no context here, `context?.getString` yields null and the tab is
        // created with a null title.
        tabs.add(TabPagerEntity(context?.getString(R.string.mine_collect)))
        tabs.add(TabPagerEntity(context?.getString(R.string.mine_fans)))

        fragments.add(FragmentMusicStar(true, showBack = false))
        fragments.add(FragmentAnchorStart())

        commonNavigator = CommonNavigator(context)
        commonNavigator?.run {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabs.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return createLineIndicator(context)
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val title = ColorTitleView(context)
                    title.normalColor = ContextCompat.getColor(context, R.color.cFFFFFF_65)
                    title.selectedColor = ContextCompat.getColor(context, R.color.white)
                    title.mSelectedTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    title.mNormalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // Selected and normal sizes are the same, so selecting a tab changes only its
                    // color and typeface, never its size.
                    title.mSelectedTextSize = 43.intToPx().toFloat()
                    title.mNormalTextSize = 43.intToPx().toFloat()
                    title.text = tabs[index].title

                    // Clicking a title only moves the pager; the indicator then follows through
                    // the page-change callback registered below.
                    title.setOnClickListener { mViewBinding.viewPager.currentItem = index }
                    title.setPadding(44.intToPx(), 0, 44.intToPx(), 0)
                    return title
                }

                // Every title gets the same weight, so no tab is given more width than another.
                override fun getTitleWeight(context: Context, index: Int): Float {
                    return 1.0f
                }
            }
        }

        mViewBinding.magicIndicator.navigator = commonNavigator
        // This runs after the navigator is attached, and the safe calls skip it if the title
        // container is null.
        commonNavigator?.titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        mViewBinding.viewPager.adapter = adapterMineMusic
        // With the limit equal to the tab count (2), both pages stay created while the user swipes
        // between them.
        mViewBinding.viewPager.offscreenPageLimit = tabs.size
        // Each of the three pager events is passed on unchanged, which keeps the indicator's line
        // and title colors in step with finger drags as well as with completed page changes.
        mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mViewBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mViewBinding.magicIndicator.onPageScrolled(position,
                                                           positionOffset,
                                                           positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mViewBinding.magicIndicator.onPageSelected(position)
            }
        })
    }

    override fun initView() {
    }

    /**
     * The host stays visible in landscape, or in portrait only when `showBack` is true.
     */
    override fun isHostVisibleOnResume(): Boolean {
        return !isPortrait || showBack
    }

    override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)
        initTabs()
    }

    /**
     * Builds the indicator with two colors and 4 dp rounded corners. It reads the colors through
     * `requireContext()`, so it throws if the fragment is detached, even though a context is
     * passed in.
     */
    fun createLineIndicator(context: Context): IPagerIndicator {
        val indicator = LineIndicatorView(context)
        indicator.mode = 2
        indicator.lineWidth = 0f
        indicator.setColors(requireContext().resources.getColor(R.color.cFF68A2),
                            requireContext().resources.getColor(R.color.color_secondary_2))
        indicator.lineHeight = 0f
        indicator.roundRadius = 4.intToPx().toFloat()
        return indicator
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineAblbumBinding {
        return FragmentMineAblbumBinding.inflate(inflater, viewGroup, false)
    }
}
