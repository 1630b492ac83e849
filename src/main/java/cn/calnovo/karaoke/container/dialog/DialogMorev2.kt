/*
 * Shows a dialog anchored to the bottom of the screen with three tabbed song pages (choose, record
 * history, collection) in a ViewPager2 under a MagicIndicator tab strip. onCreateView inflates the
 * layout, sizes it to 65% of the screen height and binds pager and tabLayout. initDialog needs
 * both bound before it builds the titles, the indicator and the page adapter. The tabs and
 * fragments lists are filled in the same order, so the title at index i matches the page at index
 * i. A title click moves the pager, and the pager callback sends scroll and selection events back
 * to the strip.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicChoose
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicHistory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicStar
import cn.calnovo.karaoke.container.model.bean.TabPagerEntity
import cn.calnovo.karaoke.container.search.MessageListener
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.ColorTitleView
import cn.calnovo.karaoke.container.view.LineIndicatorView
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig
import com.rich.oauth.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DialogMorev2 : BaseDialogFragment(), MessageListener {

    /**
     * Its size sets both the navigator's tab count and the pager's offscreen limit.
     */
    private val tabs = arrayListOf<TabPagerEntity>()
    private lateinit var adapter: AdapterMineMusics
    /**
     * Handed to AdapterMineMusics while still empty; pager.adapter is set only after all three
     * pages are added.
     */
    private val fragments: MutableList<FragmentBase<*>> = mutableListOf()
    private var navigator: CommonNavigator? = null

    /**
     * Bound in onCreateView; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pager: ViewPager2
    lateinit var tabLayout: MagicIndicator

    override fun releaseResources() {
    }

    override fun getOptions(): DialogConfig {
        return DialogConfig(3)
    }

    override fun getStyleResId() =  R.style.CustomDialog
    override fun getLayoutResId() = R.layout.dialog_more_v2

    override fun initDialog() {
        dialog?.window?.setGravity(Gravity.BOTTOM)
        adapter = AdapterMineMusics(this, fragments)
        // If the fragment has no context, getString is skipped and the title is null.
        tabs.add(TabPagerEntity(context?.getString(R.string.choose_song)))
        tabs.add(TabPagerEntity(context?.getString(R.string.song_record)))
        tabs.add(TabPagerEntity(context?.getString(R.string.my_collection)))

        fragments.add(FragmentMusicChoose(true,this))
        fragments.add(FragmentMusicHistory(true,this))
        fragments.add(FragmentMusicStar(true,this))

        navigator = CommonNavigator(context)
        // The navigator asks for one title view per tab, and its index picks the title from tabs.
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return createLineIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView = ColorTitleView(context)
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context,R.color.white))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context,R.color.white))
                simplePagerTitleView.setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                simplePagerTitleView.setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                // Both states use white, so the selected tab stands out only by its bold face and
                // larger size (40 against 36 before intToPx).
                simplePagerTitleView.setmSelectedTextSize(40.intToPx().toFloat())
                simplePagerTitleView.setmNormalTextSize(36.intToPx().toFloat())
                simplePagerTitleView.text = tabs[index].title
                simplePagerTitleView.setOnClickListener {
                    // Setting currentItem fires onPageSelected below, which updates the strip, so
                    // the click needs no direct indicator call.
                    pager.currentItem = index
                }
                var padding = 10.intToPx()
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                return simplePagerTitleView
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        tabLayout.navigator = navigator
        // CommonNavigator builds its title container when it is attached to a MagicIndicator, so
        // this read comes after the assignment above.
        var titlecontainer = navigator?.titleContainer
        titlecontainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        pager.adapter = adapter
        // With three tabs the limit is 3, so every page stays created while switching instead of
        // being rebuilt.
        pager.offscreenPageLimit = tabs.size
        // Forwards each pager event to the tab strip, so the indicator line and title styles
        // follow swipes as well as clicks.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                tabLayout.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.onPageSelected(position)

            }
        })
    }

    /**
     * The view is built with the passed context, but the colors come from requireContext(), which
     * throws if the fragment is detached.
     */
    fun createLineIndicator(context: Context): IPagerIndicator {
        val indicator = LineIndicatorView(context)
        indicator.mode = 2
        indicator.lineWidth = 79.intToPx().toFloat()
        indicator.setColors(
            requireContext().getResources().getColor(R.color.color_63FDA3),
            requireContext().getResources().getColor(
                R.color.color_3ED2FC
            )
        )
        indicator.lineHeight = 8.intToPx().toFloat()
        indicator.roundRadius = 4.intToPx().toFloat()
        return indicator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent drops the root's XML layout params, which is why explicit
        // params are set below.
        var view = inflater.inflate(getLayoutResId(), null)
        pager = view.findViewById(R.id.pre_pager)
        // The dialog takes 65% of the screen height
        var height =
            (AppUtil.getInstanceLazy().getScreenHeight(view.getContext()) * 0.65).toInt()
        // For example, a screen 2000 px tall gives (2000 × 0.65).toInt() = 1300 px, and the width
        // fills the parent.
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        tabLayout = view.findViewById(R.id.pre_tab_layout);
        return view;
    }

    override fun onMessage(result: String) {

    }
}
