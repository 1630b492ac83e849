/*
 * Builds a dialog holder at 65% of the screen height with three tabs, each backed by a song-list
 * page in a ViewPager2. Tab titles and pages come from two parallel lists filled in the same
 * order, so title index i opens page i. The tab strip is a MagicIndicator CommonNavigator. Tapping
 * a title sets the pager's current item, and the pager's scroll callbacks are forwarded to the
 * indicator so the underline follows swipes. Each page receives this holder as its
 * MessageListener, and its onMessage does nothing.
 */
package cn.calnovo.karaoke.container.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.adapter.AdapterMineMusics
import cn.calnovo.karaoke.container.databinding.DialogMoreVBinding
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
import com.calnovo.ui.dialog.DialogHolder
import com.rich.oauth.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DialogMoreV(private val fragment: Fragment) : DialogHolder<String>(), MessageListener {
    private lateinit var mViewBinding: DialogMoreVBinding
    private lateinit var context: Context
    private lateinit var adapterMineMusic: AdapterMineMusics

    private var navigator: CommonNavigator? = null

    /**
     * Kept index-aligned with pageFragments; the navigator takes its tab count from this list's
     * size.
     */
    private val tabEntities = ArrayList<TabPagerEntity>()

    private val pageFragments = ArrayList<FragmentBase<*>>() //切换歌单上的fragment

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var selectedTab = 1


    /**
     * setupViews takes the context as a parameter because the field is assigned only after it
     * returns.
     */
    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogMoreVBinding.inflate(LayoutInflater.from(context), parent, false)
        setupViews(context)
        this.context = context
        return mViewBinding.root
    }

    @SuppressLint("CheckResult")
    private fun setupViews(context: Context) {
        // Fixes the root height; for example, a 2000 px screen gives 1300 px.
        mViewBinding.root.layoutParams.height = (AppUtil.getInstanceLazy().getScreenHeight(context) * 0.65).toInt()

        // The adapter is built over pageFragments while the list is still empty; the pages are
        // appended below, before the adapter is set on the pager.
        adapterMineMusic = AdapterMineMusics(fragment, pageFragments)

        //标题栏
        tabEntities.add(TabPagerEntity(context.getString(R.string.music_search_tab_all)))
        tabEntities.add(TabPagerEntity(context.getString(R.string.music_main_title_history)))
        tabEntities.add(TabPagerEntity(context.getString(R.string.music_main_title_star)))
        //添加fragment
        pageFragments.add(
            FragmentMusicChoose(true, this, false, true, false)
        )
        pageFragments.add(
            FragmentMusicHistory(true, this, false, true, false)
        )
        pageFragments.add(
            FragmentMusicStar(true, this, false, true, false)
        )


        navigator = CommonNavigator(context)
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabEntities.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return createIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTitleView(context)
                // Both colours are white, so the selected tab stands out only through its bold
                // typeface and larger size (46 versus 37 before px conversion).
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.setmSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                simplePagerTitleView.setmNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                simplePagerTitleView.setmSelectedTextSize(46.intToPx().toFloat())
                simplePagerTitleView.setmNormalTextSize(37.intToPx().toFloat())
                simplePagerTitleView.text = tabEntities!![index].title
                // Only moves the pager; the indicator then updates through the page change
                // callback registered below.
                simplePagerTitleView.setOnClickListener {
                    mViewBinding.viewPager.currentItem = index

                }
                simplePagerTitleView.setPadding(34.intToPx(), 0, 34.intToPx(), 0)


                return simplePagerTitleView
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1f
            }

        }

        // The navigator builds its title container when it is attached to the indicator here, so
        // the container is read only after this line.
        mViewBinding.indicator.navigator = navigator
        val titleContainer = navigator?.titleContainer

        // Dividers go between titles only, not before the first or after the last.
        titleContainer?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE


        mViewBinding.viewPager.adapter = adapterMineMusic

        // Set before the callback is registered, so the indicator is not told about this initial
        // position.
        mViewBinding.viewPager.setCurrentItem(0)


        // Nothing else links the pager to the indicator, so all three callbacks are forwarded by
        // hand; without them the underline would not move on swipe.
        mViewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mViewBinding.indicator.onPageScrollStateChanged(state)


            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mViewBinding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)


            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mViewBinding.indicator.onPageSelected(position)


            }
        })


    }

    override fun setup() {
        // Clears any subscriptions held from a previous setup.
        disposables.clear()
    }

    /**
     * Returning false leaves every key, including back, to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onMessage(result: String) {
    }

    /**
     * Builds a gradient underline between the two colours; the corner radius of 4 is half the line
     * height of 8, which gives fully rounded ends.
     */
    fun createIndicator(context: Context): IPagerIndicator {

        val mLineIndicator = LineIndicatorView(context)
        mLineIndicator.mode = 2
        mLineIndicator.lineWidth = 79.intToPx().toFloat()

        //渐变色
        mLineIndicator.setColors(
            context.resources.getColor(R.color.color_20bbfd),
            context.resources.getColor(
                R.color.color_2178fe
            )
        )
        mLineIndicator.lineHeight = 8.intToPx().toFloat()

        //圆角
        mLineIndicator.roundRadius = 4.intToPx().toFloat()

        return mLineIndicator
    }

}
