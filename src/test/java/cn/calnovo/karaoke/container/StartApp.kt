package cn.calnovo.karaoke.container

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.screens.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream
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
        // Pictures only where the start runs Robolectric's native graphics (pom: x86-64); legacy graphics draw nothing.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE" && root.width > 0 && root.height > 0) {
            val file = File("target/screens/$screens-${listOfNotNull(activity.javaClass.simpleName, page).joinToString("-")}.png")
            file.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.path}")
        }
    }
}
