/*
 * Runs the started app under Robolectric, adds a shadow external display while it runs and gives
 * it the presentation flag, then polls the presentation manager until a presentation shows on that
 * display. It checks that the notice posted before the display existed reaches the presentation,
 * and that removing the display both dismisses it and clears the manager's reference.
 */
package cn.calnovo.karaoke.container.screens

import android.content.Intent
import android.hardware.display.DisplayManager
import android.view.Display
import cn.calnovo.karaoke.container.display.PresentationManager
import cn.calnovo.karaoke.container.model.event.EventPlayNotice
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import java.time.Duration

/**
 * The second screen (J26): a presentation display added while the app runs gets the presentation
 * with the current notice; removing the display dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
class PresentationTest {
    private val app = AppDriver()

    @Test
    fun anAddedPresentationDisplayShowsTheNoticeUntilItIsRemoved() {
        app.start()
        // Posted before any second display exists, so the presentation must take up the current
        // notice rather than only later ones.
        EventBus.getDefault().post(EventPlayNotice("Now playing: Song A"))
        val id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL)
        // The presentation flag is what marks a display for the presentation category that display
        // queries filter on.
        shadowOf(app.main.getSystemService(DisplayManager::class.java)!!.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        app.runFor(Duration.ofSeconds(60)) { PresentationManager.instance.getPresentation()?.isShowing == true }
        val presentation = PresentationManager.instance.getPresentation()!!
        assertEquals(id, presentation.display.displayId)
        assertEquals("Now playing: Song A", presentation.binding.presentationNotice.text.toString())

        ShadowDisplayManager.removeDisplay(id)
        app.runFor(Duration.ofSeconds(60)) { !presentation.isShowing }
        assertFalse(presentation.isShowing)
        // The manager drops its reference once the display is gone.
        assertNull(PresentationManager.instance.getPresentation())
        app.stop()
    }
}
