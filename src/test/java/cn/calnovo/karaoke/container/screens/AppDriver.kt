package cn.calnovo.karaoke.container.screens

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.fragment.FragmentEmpty
import cn.calnovo.karaoke.container.fragment.FragmentSplash
import cn.calnovo.karaoke.container.view.keyboard.handwritten.HandwrittenPad
import com.calnovo.activity.CubeFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.TestServer
import java.time.Duration

/**
 * Drives the app as a user and the system do: starts it from its launcher against the server
 * stand-in, agrees on the consent panel, runs the services it starts, clicks and presses keys on the
 * views shown, and reads the page on top and the texts on screen.
 */
class AppDriver {
    lateinit var splash: ActivitySplashPre
    lateinit var main: ActivityMain
    private val services = HashMap<String, Service>()
    private lateinit var mainController: ActivityController<ActivityMain>

    /** From the launcher through consent and the splash page to the first page after it. */
    fun start(): AppDriver {
        TestServer.server
        // The handwriting service's app is not installed here: binding to it fails, as on a device without it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(HandwrittenPad.ACTION_AIDL_eng)
        splash = Robolectric.buildActivity(ActivitySplashPre::class.java).setup().get()
        onShown(splash)
        click(splash.findViewById(R.id.text_view1_2))
        runFor(Duration.ofSeconds(60)) { shadowOf(splash).peekNextStartedActivity() != null }
        mainController = Robolectric.buildActivity(ActivityMain::class.java, shadowOf(splash).nextStartedActivity).setup()
        main = mainController.get()
        onShown(main)
        runFor(Duration.ofSeconds(60)) { page(main) !is FragmentSplash }
        onShown(main)
        return this
    }

    /** Called with each screen reached; the start command prints and saves it. */
    var onShown: (Activity) -> Unit = {}

    /**
     * Runs the main looper and lets the app's background threads and the server work until done or
     * the limit. The services the app starts meanwhile are run as the system runs them: created once,
     * then given each start command.
     */
    fun runFor(limit: Duration = Duration.ofSeconds(10), done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + limit.toMillis()
        while (!done() && System.currentTimeMillis() < end) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    /** The activity the app asked to start last, started as the system starts it. */
    fun startedActivity(from: Activity = main): Activity {
        var intent: Intent? = null
        runFor(Duration.ofSeconds(60)) {
            intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent!!).setup().get().also { onShown(it) }
    }

    /** The page on top: the activity's current page, or the current page of a tab's stack. */
    fun page(activity: Activity = main): Any? {
        val current = (activity as? CubeFragmentActivity)?.currentPage
        return (current as? FragmentEmpty)?.getCurrentFragment() ?: current
    }

    fun click(view: View?) {
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A remote-control key, down and up, as the focused window gets it. */
    fun key(keyCode: Int, activity: Activity = main) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown text views under a view, in layout order. */
    fun textViews(view: View = main.window.decorView): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(view: View = main.window.decorView) = textViews(view).map { it.text.toString() }

    /** The windows of the dialogs shown over the activity, newest last. */
    fun dialogs(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    fun dialogTexts() = dialogs().flatMap { texts(it) }

    /** The shown text view with this text, in a dialog window or on the activity. */
    fun textView(text: String): TextView? =
        (dialogs().reversed() + main.window.decorView).flatMap { textViews(it) }.firstOrNull { it.text.toString() == text }

    /** Ends the main activity, whose pages' event handlers would otherwise take the next test's events. */
    fun stop() {
        mainController.pause().stop().destroy()
    }
}
