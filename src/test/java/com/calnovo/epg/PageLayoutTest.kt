/*
 * Lays out a one-page home screen from JSON and checks where its cards go, which card takes
 * default focus, the play-list badge and the click target. The JSON is parsed into EpgPage
 * objects, each wrapped in a PageLayoutController, and PageAdapter shows them in a ViewPager. The
 * listener records what the controller reports back. The main looper is idled so that the posted
 * layout work has run before the boundary layout is inspected.
 */
package com.calnovo.epg

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.calnovo.epg.model.EpgBannerImage
import com.calnovo.epg.model.EpgListStyle
import com.calnovo.epg.model.EpgNameGroup
import com.calnovo.epg.model.EpgPage
import com.calnovo.epg.model.target.TargetInfo
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.page.PageLayoutController
import com.calnovo.epg.view.EpgItemView
import com.calnovo.epg.view.recyclerview.FocusListView
import com.calnovo.sdk.ui.R
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A home page's JSON laid out by PageAdapter and PageLayoutController into its cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageLayoutTest {
    /**
     * Three cards in mm: a focusable default card that opens a URL target, a card that opens page
     * 0004, and one with no childItem. The child data is a JSON string holding a target whose
     * targetData is again a JSON string, which is why there are three levels of escaping.
     */
    private val pageJson = """[{"screenId":"home","ns":"common","name":"Home","items":[
        {"cardId":"hot","focusable":1,"defaultFocusable":true,"layout":{"x":40,"y":20,"w":400,"h":300},
         "childItem":{"childType":"single","data":"{\"name\":\"Hot songs\",\"target\":{\"targetType\":\"urlOpen\",\"targetData\":\"{\\\"ns\\\":\\\"rank\\\",\\\"id\\\":\\\"r1\\\"}\"}}"}},
        {"cardId":"list","focusable":1,"layout":{"x":480,"y":20,"w":400,"h":300},
         "childItem":{"childType":"single","data":"{\"name\":\"Play list\",\"target\":{\"targetType\":\"pageOpen\",\"targetData\":\"{\\\"pageCode\\\":\\\"0004\\\"}\"}}"}},
        {"cardId":"blank","layout":{"x":920,"y":20,"w":100,"h":100}}]}]"""
    private var ready: View? = null
    private val clicked = ArrayList<EpgItemView>()
    /**
     * Only onPageReady and onItemClick record anything; the other callbacks are left empty.
     */
    private val listener = object : PageLayoutController.PageEventListener {
        override fun onPageReady(currentFocusView: View?, defaultFocusView: View?, priority: Int) {
            ready = defaultFocusView
        }
        override fun onViewHidden(itemView: View?, priority: Int) {}
        override fun onViewShown(itemView: View?, priority: Int) {}
        override fun onItemClick(itemView: EpgItemView) {
            clicked.add(itemView)
        }
        override fun onItemLongClick(itemView: EpgItemView) = false
        override fun onNameGroupBound(currentFocusItem: Int, nameGroup: EpgNameGroup?) {}
        override fun onListStyleApplied(currentFocusItem: Int, nameGroup: EpgNameGroup?, listStyle: EpgListStyle?, view: View?) {}
        override fun onMusicListBound(focusListView: FocusListView?, itemsBean: EpgPage.ItemsBean?) {}
        override fun onBannerImageBound(currentFocusItem: Int, bannerImage: EpgBannerImage.ImageGroupBean?) {}
        override fun onItemFocused(view: View?) {}
    }

    @Test
    fun cardsArePlacedInMmAndLeadToTheirTargets() {
        AutoSizeConfig.getInstance().designHeightInDp = 1080
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = JSON.parseArray(pageJson, EpgPage::class.java).map { PageLayoutController(it) }
        val pager = ViewPager(activity)
        activity.setContentView(pager)
        pager.adapter = PageAdapter(activity, pages, listener, null)
        // Advances 600 ms of main-looper time so that work posted while the pager builds its page
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        val layout = pages[0].boundaryLayout
        // The card without a child item gets no view.
        val cards = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<EpgItemView>()
        assertEquals(2, cards.size)
        val params = cards[0].layoutParams as AbsoluteLayout.LayoutParams
        // Card geometry goes through mm2px: the hot card's x of 40 and w of 400 become mm2px(40)
        // and mm2px(400) pixels.
        assertEquals(AutoSizeUtils.mm2px(activity, 40f), params.x)
        assertEquals(AutoSizeUtils.mm2px(activity, 400f), params.width)
        // The card marked defaultFocusable is the view handed to onPageReady as the default focus.
        assertSame(cards[0], ready)

        // The play-list card (page 0004) carries the ordered-songs badge.
        pages[0].updateNumberViews(150)
        // A count of 150 reads "99+" on the badge.
        assertEquals("99+", cards[1].findViewById<TextView>(R.id.item_boundary_num_view)!!.text.toString())

        cards[0].performClick()
        // The clicked view's epgChild.data is the card's data string. Its target's targetData is
        // parsed a second time to reach ns "rank".
        val target = JSON.parseObject(clicked.single().epgChild.data, TargetInfo::class.java).target
        assertEquals("urlOpen", target.targetType)
        assertEquals("rank", JSON.parseObject(target.targetData, TargetUrlOpen::class.java).ns)
    }
}
