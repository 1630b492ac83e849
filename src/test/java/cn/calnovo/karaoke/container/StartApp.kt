package cn.calnovo.karaoke.container

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.fragment.FragmentEmpty
import com.calnovo.activity.CubeFragmentActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.TestServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the app from its launcher ActivitySplashPre, against the server
 * stand-in, through the consent panel to the home page. For each screen it reaches it prints the
 * activity, the page shown and the texts on the screen, and saves the screen as a PNG under
 * target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /** The server stand-in, with the app's settings pointed at it, before the app starts. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.server
        }
    }

    private var screens = 0

    @Test
    fun startsFromTheLauncherThroughConsentToTheHomePage() {
        val splash = Robolectric.buildActivity(ActivitySplashPre::class.java).setup().get()
        show(splash)
        splash.findViewById<View>(R.id.text_view1_2)!!.performClick()
        runFor(Duration.ofSeconds(4)) { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(ActivityMain::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        show(main)
        runFor(Duration.ofSeconds(20)) { page(main) !is cn.calnovo.karaoke.container.fragment.FragmentSplash }
        show(main)
        main.findViewById<View>(R.id.ll_tab_home)?.performClick()
        runFor(Duration.ofSeconds(10)) { page(main) is FragmentCalnovo && texts(main.window.decorView).size > 3 }
        show(main)
        assertTrue(page(main) is FragmentCalnovo)
    }

    /**
     * Runs the main looper and lets the app's background threads and the server work. The services
     * the app starts meanwhile (MainService registering the device, ...) are run as the system runs
     * them: created once, then given each start command.
     */
    private fun runFor(limit: Duration, done: () -> Boolean) {
        val end = System.currentTimeMillis() + limit.toMillis()
        while (!done() && System.currentTimeMillis() < end) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val services = HashMap<String, Service>()

    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: return
            val name = intent.component?.className ?: continue
            println("  service ${name.substringAfterLast('.')}: ${intent.action}")
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()
            }
            service.onStartCommand(intent, 0, services.size)
        }
    }

    /** The page on top: the activity's current page, or the current page of a tab's stack. */
    private fun page(activity: Activity): Any? {
        val current = (activity as? CubeFragmentActivity)?.currentPage
        return (current as? FragmentEmpty)?.getCurrentFragment() ?: current
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val name = listOfNotNull(activity.javaClass.simpleName, page(activity)?.javaClass?.simpleName).joinToString("-")
        println("screen ${++screens}: activity ${activity.javaClass.simpleName}, page ${page(activity)?.javaClass?.simpleName ?: "-"}")
        println("  texts: ${texts(root).joinToString(" | ")}")
        if (root.width > 0 && root.height > 0) {
            val file = File("target/screens/$screens-$name.png").apply { parentFile.mkdirs() }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.path}")
        }
    }
}
