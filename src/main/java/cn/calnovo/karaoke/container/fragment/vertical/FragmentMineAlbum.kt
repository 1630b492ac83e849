/*
 * Shows a two-tab pager, album and MV, in which each page is a FragmentMusicAlbumListChild built
 * with the flag false or true. initData calls initTabs, which fills the shared tabs and fragments
 * lists in matching order. It then attaches a navigator whose title views and indicator mirror
 * FragmentMine's, and forwards ViewPager2 paging events to the magic indicator. The showBack
 * constructor value is passed to both child pages and also decides, together with orientation,
 * whether the host stays visible on resume.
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
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumListChild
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
 * showBack defaults to false; FragmentMine creates this fragment with false as its balconies tab.
 */
class FragmentMineAlbum(private val showBack: Boolean = false) : FragmentBase<FragmentMineAblbumBinding>() {

    override fun isHostVisibleOnResume(): Boolean {
        // The host stays visible in landscape, or whenever showBack is true. For example, portrait
        // with showBack false returns false.
        return !isPortrait() || showBack
    }

    private lateinit var adapterMineMusic: AdapterMineMusics
    private var navigator: CommonNavigator? = null

    private fun initTabs() {
        // Clearing both lists first keeps a rerun of initTabs from duplicating tabs and pages.
        tabs.clear()
        fragments.clear()
        adapterMineMusic =
            AdapterMineMusics(this, fragments)
        // Index 0 is the album tab, backed by a child built with false; index 1 is the MV tab,
        // backed by one built with true.
        tabs.add(TabPagerEntity(context?.getString(R.string.mine_album)))
        tabs.add(TabPagerEntity(context?.getString(R.string.mine_mv)))
        // showBack is forwarded to both child pages.
        fragments.add(FragmentMusicAlbumListChild.newInstance(false, showBack))
        fragments.add(FragmentMusicAlbumListChild.newInstance(true, showBack))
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
                colorTitleView.setmSelectedTextSize(43.intToPx().toFloat()) // px
                colorTitleView.setmNormalTextSize(43.intToPx().toFloat()) // px
                colorTitleView.text = tabs[index].title
                // Clicking a title moves the pager, and the page callback then moves the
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
        // With two tabs the limit is 2, so both pages stay created after their first load.
        mViewBinding.viewPager.offscreenPageLimit = tabs.size
        // Forwards scroll state, scroll offset and selection to the magic indicator so the title
        // row tracks the pager.
        mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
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
        })
    }

    override fun initView() {
    }

    /**
     * All setup happens here rather than in initView: the tabs are built from the current showBack
     * value.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initTabs()
    }

    /**
     * These are initialized at construction, before initTabs reads them.
     */
    private val fragments: MutableList<FragmentBase<*>> = ArrayList()
    private val tabs: ArrayList<TabPagerEntity> = ArrayList()

    fun createIndicator(context: Context): IPagerIndicator {
        val lineIndicatorView = LineIndicatorView(context)
        lineIndicatorView.setMode(2)
        // Width and height are both 0 here, unlike FragmentMine's 58 by 12 line, while the corner
        // radius is 4 px-converted.
        lineIndicatorView.setLineWidth(0f)
        lineIndicatorView.setColors(
            requireContext().resources.getColor(R.color.color_common_gradient_end),
            requireContext().resources.getColor(R.color.color_common_gradient_start)
        )
        lineIndicatorView.setLineHeight(0f)
        lineIndicatorView.setRoundRadius(4.intToPx().toFloat())
        return lineIndicatorView
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineAblbumBinding {
        return FragmentMineAblbumBinding.inflate(inflater, viewGroup, false)
    }


}
