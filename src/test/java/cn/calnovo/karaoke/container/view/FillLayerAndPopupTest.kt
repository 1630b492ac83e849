/*
 * Checks two small views under a plain Application. EmptyFillLayer keeps one child per LayerType
 * and shows either the given text or that type's default string. TitleMorePopWindow passes each
 * clicked item to the caller's callback. The popup is found through Robolectric's shadow
 * application, which records the latest popup window shown.
 */
package cn.calnovo.karaoke.container.view

import android.app.Activity
import android.app.Application
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.view.filllayer.EmptyFillLayer
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.popup.TitleMorePopWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// App is not in the build yet; the plain Application stands for it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FillLayerAndPopupTest {

    @Test
    fun anEmptyListShowsTheNoticeOrTheLayersOwnText() {
        val context = RuntimeEnvironment.getApplication()
        // Hidden first, so the visibility check proves that showLayer makes it visible.
        val layer = EmptyFillLayer(context).apply { hide() }
        // Reads the text of whichever child layer is current.
        fun shown() = layer.requireViewById<TextView>(R.id.text).text.toString()

        layer.showLayer(LayerType.NO_DATA, "No songs by this singer")
        assertEquals(View.VISIBLE, layer.visibility)
        assertEquals("No songs by this singer", shown())

        // As the song lists call it when a request fails offline: the layer before goes.
        layer.showLayer(LayerType.NO_NET, null)
        // A new type replaces the previous child instead of stacking on it.
        assertEquals(1, layer.childCount)
        // A null text falls back to the type's default string.
        assertEquals(context.getString(R.string.no_network), shown())
        layer.showLayer(LayerType.NO_DATA, null)
        assertEquals(context.getString(R.string.no_data), shown())
    }

    @Test
    fun theAlbumMenuHandsLikeAndShareToTheSongList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor) })
        val clicked = mutableListOf<Int>()
        // The listener receives the clicked view; only its id is recorded.
        val popup = TitleMorePopWindow(activity) { clicked += it.id }

        // As BaseFragmentMusics drops it down from the album's more button, the album liked.
        popup.showSelected(anchor, 100, 10, Gravity.LEFT, true)
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val like = window.contentView.requireViewById<View>(R.id.like)
        assertTrue(like.isSelected)

        window.contentView.requireViewById<View>(R.id.share).performClick()
        // Share leaves the window open, while like closes it; both clicks still reach the
        // listener, in click order.
        assertTrue(window.isShowing)
        like.performClick()
        assertFalse(window.isShowing)
        assertEquals(listOf(R.id.share, R.id.like), clicked)
    }
}
