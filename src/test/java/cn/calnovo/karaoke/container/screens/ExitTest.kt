package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.service.MainService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Back on the home page asks before the app exits (J23): cancelling stays; confirming stops
 * MainService and finishes the app's activities.
 */
@RunWith(RobolectricTestRunner::class)
class ExitTest {
    private val app = AppDriver()

    @Test
    fun backOnTheHomePageAsksThenExits() {
        app.start()
        app.click(app.main.findViewById(R.id.ll_tab_home))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentCalnovo }
        app.key(KeyEvent.KEYCODE_BACK)
        assertTrue(app.dialogTexts().contains("Exit the app?"))
        app.click(app.textView("Cancel"))
        assertTrue(app.dialogs().isEmpty())
        assertFalse(app.main.isFinishing)

        // A back press within 500 ms of the last one is dropped.
        app.runFor(Duration.ofSeconds(1))
        app.key(KeyEvent.KEYCODE_BACK)
        app.click(app.textView("OK"))
        app.runFor(Duration.ofSeconds(60)) { app.main.isFinishing }
        assertTrue(app.main.isFinishing)
        assertEquals(MainService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService?.component?.className)
    }
}
