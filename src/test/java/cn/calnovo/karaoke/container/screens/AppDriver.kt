package cn.calnovo.karaoke.container.screens

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.view.descendants
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.databinding.ActivityLoginBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.fragment.FragmentEmpty
import cn.calnovo.karaoke.container.fragment.FragmentSplash
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.vertical.FragmentMine
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSongComplex
import cn.calnovo.karaoke.container.fragment.LoginActivity
import cn.calnovo.karaoke.container.helper.LevitationBallHelper
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.keyboard.handwritten.HandwrittenPad
import com.calnovo.epg.view.EpgItemView
import com.calnovo.activity.CubeFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import server.TestServer
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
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
    lateinit var mainController: ActivityController<ActivityMain>

    /**
     * From the launcher (or the intent that starts it) through consent and the splash page to the first page after it.
     * The server offers random songs, which the app plays while nothing is ordered, only where a test asks for them.
     */
    fun start(launch: Intent? = null, randomSongs: Boolean = false, touch: (View?) -> Unit = ::click): AppDriver {
        knowClips()
        // A new process on a new device: a test before this one in the JVM may have logged a user in, listed random songs
        // or left the player its list and view, which the app holds in memory, and where the machine has a MAC address
        // every test's app is the same device to the server.
        UserInfoUtil.instance.setUser(null)
        PlayerManager.instance.release()
        PlayListDispatcherRandom.instance.clearPlayList()
        DownloadManagerRandomMusic.instance.clearAll()
        DownloadManagerRandomMusic.instance.musicList = mutableListOf()
        TestServer.server.forgetDevices()
        TestServer.server.offerRandomSongs(randomSongs)
        // The handwriting service's app is not installed here: binding to it fails, as on a device without it,
        // and unbinding calls nothing back, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(HandwrittenPad.ACTION_AIDL_eng)
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
        splash = Robolectric.buildActivity(ActivitySplashPre::class.java, launch).setup().get()
        onShown(splash)
        touch(splash.findViewById(R.id.text_view1_2))
        runFor(Duration.ofSeconds(60)) { shadowOf(splash).peekNextStartedActivity() != null }
        val intent = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        mainController = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<ActivityMain>, intent).setup()
        main = mainController.get()
        onShown(main)
        runFor(Duration.ofSeconds(60)) { page(main) !is FragmentSplash }
        onShown(main)
        return this
    }

    /**
     * Robolectric's MediaPlayer prepares only the sources it is told about. The engine hands it every
     * song as a MediaDataSource (one source to Robolectric), and the server's clips are all as long as
     * a device reads from their WAV header: bytes of data over bytes a second.
     */
    private fun knowClips() {
        val header = ByteBuffer.wrap(URL(TestServer.server.baseUrl() + "files/m001.wav").readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), ShadowMediaPlayer.MediaInfo(header.getInt(40) * 1000 / header.getInt(28), 0))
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

    /**
     * The activity the app asked to start last, started as the system starts it. The system's own
     * pages (the permission prompt) have no class here and are passed over.
     */
    fun startedActivity(from: Activity = main): Activity {
        var intent: Intent? = null
        runFor(Duration.ofSeconds(60)) {
            intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent?.component != null
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent!!).setup().also { started.add(it) }.get().also { onShown(it) }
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

    /** Clicks a view as a user can, once it shows on screen (laid out, with a size, not clipped away): it, or the row that takes its clicks. */
    fun clickShown(view: View) {
        runFor { view.isShown && view.getGlobalVisibleRect(Rect()) }
        check(view.isShown && view.getGlobalVisibleRect(Rect())) { "not shown: $view" }
        click(generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() })
    }

    /** A remote-control key, down and up, as the focused window gets it. */
    fun key(keyCode: Int, activity: Activity = main) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Saves the window under target/screens/<name>.png, where Robolectric runs native graphics (the pom turns
     * them on for the start on x86-64); legacy graphics draw nothing. The file saved, or null.
     */
    fun savePicture(root: View, name: String): File? {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || root.width == 0 || root.height == 0) return null
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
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

    /** The row or item that takes a click on this text. */
    fun clickable(text: String): View {
        var view: View? = textView(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view!!
    }

    /** The activity's own layout under its content frame. */
    fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /** The shown text view with this text, in a dialog window or on the activity. */
    fun textView(text: String): TextView? =
        (dialogs().reversed() + main.window.decorView).flatMap { textViews(it) }.firstOrNull { it.text.toString() == text }

    /**
     * Logs in by phone code where the app asked for a login: the one-tap page fails over (no SIM
     * here) to the login page, and the code is read from the server as from a text message.
     */
    fun logIn(phone: String) {
        val before = started.size
        val login = startedActivity(startedActivity()) as LoginActivity
        val page = ActivityLoginBinding.bind(content(login))
        page.etPhoneNumber.setText(phone)
        click(page.ivAgreement)
        click(page.btnLogin)
        startedActivity(login)
        var code: EditText? = null
        runFor(Duration.ofSeconds(60)) {
            code = dialogs().firstNotNullOfOrNull { it.findViewById<ViewGroup>(R.id.verification_code)?.descendants?.filterIsInstance<EditText>()?.first() }
            code != null
        }
        code!!.setText(TestServer.server.codeFor(phone))
        // The login pages close on the login; the system destroys them, and the app's page is current again.
        val pages = started.subList(before, started.size)
        runFor(Duration.ofSeconds(60)) { UserInfoUtil.instance.isLogin() && pages.all { it.get().isFinishing } }
        pages.onEach { it.pause().stop().destroy() }.clear()
    }

    /** The texts of the last toast. */
    fun toastTexts(): List<String> = (ShadowToast.getLatestToast()?.view as? ViewGroup)?.descendants.orEmpty()
        .filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** The home page's card of this id, once the page shows it. */
    fun card(id: String): EpgItemView {
        click(main.findViewById(R.id.ll_tab_home))
        var card: EpgItemView? = null
        runFor(Duration.ofSeconds(60)) {
            card = (main.window.decorView as ViewGroup).descendants.filterIsInstance<EpgItemView>().firstOrNull { it.epgItem?.cardId == id }
            card != null
        }
        return card!!
    }

    /** Opens a card of the home page's Mine tab, and the page it opens. */
    inline fun <reified T> openMineCard(name: String): T {
        click(main.findViewById<View>(R.id.ll_tab_home))
        runFor(Duration.ofSeconds(60)) { textView("我的") != null }
        click(textView("我的"))
        runFor(Duration.ofSeconds(60)) { mineCard(name) != null }
        click(mineCard(name))
        runFor(Duration.ofSeconds(60)) { page() is T }
        return page() as T
    }

    /** The shown home-page card of this name (cards show their art, not their names). */
    fun mineCard(name: String, view: View = main.window.decorView): EpgItemView? = when {
        !view.isShown -> null
        view is EpgItemView && view.epgChild?.data?.contains("\"$name\"") == true -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mineCard(name, view.getChildAt(it)) }
        else -> null
    }

    private val started = ArrayList<ActivityController<out Activity>>()

    /**
     * Ends the main activity, whose pages' event handlers would otherwise take the next test's events,
     * and the floating ball the home-screen mode shows on its stop, whose window would outlive the test.
     */
    fun stop() {
        mainController.pause().stop().destroy()
        LevitationBallHelper.instance.removeBall()
    }

    /** Opens the search page from the header (or another search button) and, once its first results page has its songs, types the keys into its field. */
    fun search(vararg keyCodes: Int, from: View = main.findViewById(R.id.iv_top_search)!!) {
        clickShown(from)
        runFor(Duration.ofSeconds(60)) { fragment(FragmentSongComplex::class.java)?.getAdapter()?.isEmpty() == false }
        type(*keyCodes)
    }

    /** Keys typed into the search page's field. */
    fun type(vararg keyCodes: Int) {
        main.findViewById<View>(R.id.search_input)!!.requestFocus()
        keyCodes.forEach { key(it) }
    }

    /**
     * Adds the song found by the search to the play list (its row's add button). The answers to the
     * keys typed may come back out of order, and a page back from a dialog or login may list all
     * songs: the search's last key is typed again until the page shows the song.
     */
    fun order(song: String, lastKey: Int) {
        runFor(Duration.ofSeconds(20)) { songRow(song) != null }
        repeat(3) {
            if (songRow(song) == null) {
                type(KeyEvent.KEYCODE_DEL, lastKey)
                runFor(Duration.ofSeconds(20)) { songRow(song) != null }
            }
        }
        click(songButton(song, R.id.item_minner_add))
    }

    /** A new user's first order, of a song searched by these keys: it asks for the storage permission, the next one for a login. */
    fun orderFirst(phone: String, song: String, vararg keyCodes: Int) {
        search(*keyCodes)
        order(song, keyCodes.last())
        runFor(Duration.ofSeconds(60)) { textView("OK") != null }
        click(textView("OK"))
        order(song, keyCodes.last())
        logIn(phone)
        order(song, keyCodes.last())
    }

    /** The shown row of a list that names this song (other views may name it too: a hot search tag, a dialog). */
    fun songRow(song: String): View? = (dialogs().reversed() + main.window.decorView).flatMap { textViews(it) }
        .filter { it.text.toString() == song }
        .firstNotNullOfOrNull { text -> generateSequence<View>(text) { it.parent as? View }.firstOrNull { it.findViewById<View>(R.id.inner_button) != null }
            ?.takeIf { row -> (row as ViewGroup).descendants.count { it.id == R.id.inner_button } == 1 } }

    /** A button of the song row showing this song name (the row's own buttons, R.id.inner_button). */
    fun songButton(song: String, id: Int): View = songRow(song)!!.findViewById<View>(R.id.inner_button)!!.findViewById(id)!!

    /** The first added fragment of this type, searched through the pages' child fragments. */
    fun <T : Fragment> fragment(type: Class<T>, fm: FragmentManager = main.supportFragmentManager): T? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else if (it.isAdded) fragment(type, it.childFragmentManager) else null }

    /** The Me tab, once the user info its opening asks the service for has come back and rebuilt its tabs. */
    fun openMine(): FragmentMine {
        click(main.findViewById(R.id.ll_tab_mine))
        runFor(Duration.ofSeconds(60)) { page() is FragmentMine }
        val mine = page() as FragmentMine
        val tabs = mine.childFragmentManager.fragments.filterIsInstance<FragmentBase<*>>()
        runFor(Duration.ofSeconds(60)) { mine.childFragmentManager.fragments.filterIsInstance<FragmentBase<*>>().none { it in tabs } }
        return mine
    }
}
