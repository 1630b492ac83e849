package cn.calnovo.karaoke.container

import android.app.Activity
import android.view.View
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.screens.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * The start command (README): the app from its launcher ActivitySplashPre, against the server
 * stand-in, through the consent panel to the home page. For each screen it reaches it prints the
 * activity, the page shown and the texts on the screen, and, with native graphics, saves the screen
 * as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = AppDriver().apply { onShown = ::show }
    private var screens = 0

    @Test
    fun startsFromTheLauncherThroughConsentToTheHomePage() {
        app.start()
        app.click(app.main.findViewById<View>(R.id.ll_tab_home))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentCalnovo && app.texts().size > 8 }
        show(app.main)
        assertTrue(app.page() is FragmentCalnovo)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val page = app.page(activity)?.javaClass?.simpleName
        println("screen ${++screens}: activity ${activity.javaClass.simpleName}, page ${page ?: "-"}")
        println("  texts: ${app.texts(root).joinToString(" | ")}")
        app.savePicture(root, "$screens-${listOfNotNull(activity.javaClass.simpleName, page).joinToString("-")}")?.let { println("  saved ${it.path}") }
    }
}
