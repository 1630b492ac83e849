/*
 * Opens the app's dialogs over a bare FragmentActivity under Robolectric and checks the texts they
 * show and what their buttons do. Most dialogs are content holders placed in a UniversalDialog
 * through its builder; show builds, shows and idles the main looper so the fragment transaction
 * has finished before any check. shownTexts walks the view tree, skipping every view that is not
 * VISIBLE along with its children, and gathers non-empty TextView texts in layout order, so checks
 * compare the exact sequence on screen. The pay dialog's requests go through EasyHttp to a local
 * HttpServer, and the exit dialog reads its setup from BootConfigUtil after the databases are
 * opened.
 */
package cn.calnovo.karaoke.container.dialog

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.dbflow.initDatabases
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import com.calnovo.ui.dialog.DialogHolder
import com.calnovo.ui.dialog.UniversalDialog
import com.sun.net.httpserver.HttpServer
import com.zhouyou.http.EasyHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

/** The dialogs the jobs open show their texts and call back on their buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and fragment
     * manager.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs every task queued on the main looper, where dialog show and dismiss transactions and
     * click handlers complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * showDialog only queues the fragment transaction; idling makes the dialog exist before it is
     * read.
     */
    private fun show(builder: UniversalDialog.Builder): UniversalDialog = builder.build().also { it.showDialog(); idle() }

    private fun show(holder: DialogHolder<*>) = show(UniversalDialog.Builder(activity.supportFragmentManager).setContenter(holder))

    /**
     * EditText is a TextView, so typed or preset input text counts too, as "Road songs" does in
     * the playlist dialog.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The decor view covers the whole dialog window, title and buttons included.
     */
    private fun UniversalDialog.texts() = shownTexts(dialog!!.window!!.decorView)

    private fun UniversalDialog.click(id: Int) {
        // Clicks in the Dialog's own view tree, then idles so a dismiss caused by the click has
        // happened before isShowing is checked.
        dialog!!.findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun loginWaysHandTheChosenWayToTheLoginScreenAndClose() {
        val chosen = ArrayList<Int>()
        // The callback receives the clicked view and the test records its id.
        val dialog = show(LoginWaysDialog { chosen.add(it.id) })
        assertEquals(listOf("Log in with a phone code", "More ways to log in", "Cancel"), dialog.texts())
        dialog.click(R.id.menu)
        assertEquals(listOf(R.id.menu), chosen)
        assertFalse(dialog.isShowing())
        show(LoginWaysDialog { chosen.add(it.id) }).click(R.id.register)
        assertEquals(listOf(R.id.menu, R.id.register), chosen)
    }

    @Test
    fun musicMoreOffersTheSongsActionsAndHandsTheRowOn() {
        val clicked = ArrayList<Pair<Int, Int>>()
        // MusicItemInnerButton carries the row position, so each click is recorded as the button
        // id paired with the row the menu was opened for, 4 in the first dialog.
        val listener = View.OnClickListener { clicked.add(it.id to (it as MusicItemInnerButton).getLayoutPosition()) }
        // A favourite song outside the user's own list: no delete, the star shows it is a favourite.
        val dialog = show(MusicMoreDialog(false, 4, true, false, false, false, listener))
        // Buttons hidden by the constructor flags are absent because shownTexts skips views that
        // are not visible.
        assertEquals(listOf("Add to playlist", "Share", "Added to favourites"), dialog.texts())
        // Share leaves the menu open for the share panel; the star closes it.
        dialog.click(R.id.item_minner_share)
        assertTrue(dialog.isShowing())
        dialog.click(R.id.item_minner_star)
        assertFalse(dialog.isShowing())
        assertEquals(listOf(R.id.item_minner_share to 4, R.id.item_minner_star to 4), clicked)
        // In the user's own list the song can be deleted and not added to a playlist again.
        assertEquals(listOf("Delete", "Share", "Favourite"), show(MusicMoreDialog(true, 0, false, false, false, false, listener)).texts())
    }

    @Test
    fun albumMoreLabelsThePrivacySwitchAndReportsTheChosenOption() {
        val chosen = ArrayList<Int>()
        // The edit-album row reports option 1 to the callback.
        val dialog = show(AlbumMoreDialog(editable = true, publicAlbum = true) { chosen.add(it) })
        assertTrue(dialog.texts().contains("Make private"))
        dialog.click(R.id.edit_album)
        assertEquals(listOf(1), chosen)
        assertFalse(dialog.isShowing())
        assertTrue(show(AlbumMoreDialog(editable = true, publicAlbum = false) {}).texts().contains("Make public"))
    }

    @Test
    fun thePermissionNoticeShowsItsTipAndItsButtonCallsBack() {
        var confirmed = 0
        // Built directly on the builder: a titled, non-cancelable notice with PermissionDialog as
        // content and one button.
        val dialog = show(UniversalDialog.Builder(activity.supportFragmentManager)
            .setTitle(R.string.privacy_storage_dialog_title).setCancelable(false)
            .setContentView(PermissionDialog())
            .addButton(UniversalDialog.Button().setText(R.string.privacy_storage_dialog_btn)
                .setOnClickListener(object : UniversalDialog.OnClickListener {
                    override fun onClick(dialog: UniversalDialog, v: View) {
                        confirmed++
                    }
                })))
        val texts = dialog.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.privacy_storage_dialog_title),
            activity.getString(R.string.permission_tip), activity.getString(R.string.privacy_storage_dialog_btn))))
        // The button is reached through the dialog's button list, not by id.
        dialog.buttons[0].view!!.performClick()
        idle()
        // One click calls the listener exactly once, and the dialog closes after it.
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing())
    }

    @Test
    fun payQrNamesTheRecommendedProductDrawsItsCodeAndClosesOnceTheOrderIsPaid() {
        val asked = ArrayList<String>()
        var paid = false
        // Port 0 lets the system choose a free port, read back for the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every requested path is recorded; the product list and the QR code get fixed answers,
        // and any other path, the payment check among them, answers "1" once paid is set and "0"
        // before.
        server.createContext("/") { exchange ->
            asked.add(exchange.requestURI.path)
            val data = when (exchange.requestURI.path) {
                "/product/list" -> """{"products":[{"productid":"p1","productName":"Month","price":15.0},{"productid":"p2","productName":"Year","price":128.0,"isRecommend":1}]}"""
                "/pay/qrcode" -> """{"uuid":"o1","payCodeUrl":"http://pay.test/o1"}"""
                else -> if (paid) "\"1\"" else "\"0\""
            }
            // Every answer shares one envelope with status 0 and the path's data inside.
            val bytes = """{"status":0,"data":$data}""".toByteArray()
            // The body length is given up front, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // EasyHttp is pointed at the local server before the dialog makes its first request.
        EasyHttp.init(activity.application)
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:${server.address.port}/")
        // Polls with a 60-second cap, idling the main looper between checks so callbacks posted to
        // it run.
        fun runUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        }
        val dialog = show(PayQrDialog(false))
        // The first payment check shows the dialog has its order and is polling.
        runUntil { asked.contains("/music/verificationPay") }
        // The QR image is set later than the texts, so the wait is on its drawable.
        runUntil { dialog.dialog!!.findViewById<ImageView>(R.id.icon_five)!!.drawable != null }
        // The product with isRecommend 1, "Year" at 128.0, is the one shown, not the first in the
        // list.
        assertTrue(dialog.texts().containsAll(listOf("Year", "128.0")))
        assertTrue(dialog.isShowing())
        // From here the payment check answers "1", and the dialog closes when its next poll reads
        // it.
        paid = true
        runUntil { !dialog.isShowing() }
        assertFalse(dialog.isShowing())
        // Once paid, a service is started with the action ACTION_GET_USER.
        assertEquals("ACTION_GET_USER", shadowOf(activity.application).nextStartedService.action)
        // The close icon closes the dialog unpaid.
        show(PayQrDialog(true)).apply { click(R.id.close_icon) }.let { assertFalse(it.isShowing()) }
        server.stop(0)
    }

    @Test
    fun exitOffersCloseAndExitAndExitStopsTheApp() {
        initDatabases()
        // The exit dialog takes its setup from BootConfigUtil; with recommend type 1 it shows the
        // Close and Exit buttons checked below.
        BootConfigUtil.instance.setBootConfig(BeanBootConfig().apply { exitRecommend = BeanBootConfig.ExitRecommend().apply { type = 1 } })
        // ExitAppDialog is shown by tag as a DialogFragment, not through UniversalDialog, so it
        // gets its own open and click helpers.
        fun open() = ExitAppDialog().also { it.show(activity.supportFragmentManager, "exit_app_dialog"); idle() }
        fun ExitAppDialog.click(id: Int) = dialog!!.findViewById<View>(id)!!.performClick().also { idle() }
        val dialog = open()
        assertEquals(listOf("Close", "Exit"), shownTexts(dialog.dialog!!.window!!.decorView))
        dialog.click(R.id.dialog_exit_app_detail_cancel_btn)
        // Safe call, since a dismissed DialogFragment may no longer hold its dialog.
        assertFalse(dialog.dialog?.isShowing == true)
        // Close stops no service.
        assertNull(shadowOf(activity.application).nextStoppedService)
        open().click(R.id.dialog_exit_app_exit_btn)
        // Exit stops MainService, identified by its component class name.
        assertEquals(MainService::class.java.name, shadowOf(activity.application).nextStoppedService.component!!.className)
    }

    @Test
    fun createAlbumRefusesAnEmptyNameAndHandsTheNameAndPrivacyOn() {
        val created = ArrayList<Pair<String, Boolean>>()
        // The string argument appears among the shown texts right after the title.
        val dialog = show(CreateAlbumDialog("Road songs") { name, private -> created.add(name to private) })
        assertEquals(listOf("New playlist", "Road songs", "Private", "Cancel", "OK"), dialog.texts())
        val name = dialog.dialog!!.findViewById<EditText>(R.id.album_name_input)!!
        name.setText("")
        dialog.click(R.id.submit_text)
        // An empty name makes OK show a toast built from a custom layout, hence the lookup of
        // R.id.tv in the toast view, and the dialog stays open.
        assertEquals(activity.getString(R.string.enter_album_name), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv)!!.text)
        assertTrue(dialog.isShowing())
        name.setText("Trip")
        // In this dialog close_icon switches privacy: after one click the playlist is made with
        // private true.
        dialog.click(R.id.close_icon)
        // OK pressed twice on the remote makes one playlist.
        val ok = dialog.dialog!!.findViewById<View>(R.id.submit_text)!!
        // Two full down-and-up DPAD_CENTER presses on OK; the 120 ms of looper time after them let
        // delayed work run, and still only one playlist is made.
        repeat(2) { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { ok.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_DPAD_CENTER)) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120))
        assertEquals(listOf("Trip" to true), created)
        assertFalse(dialog.isShowing())
        // Cancel closes without a name.
        assertFalse(show(CreateAlbumDialog { n, p -> created.add(n to p) }).apply { click(R.id.description_text) }.isShowing())
        assertEquals(1, created.size)
    }

    @Test
    fun albumEditRefusesAnEmptyNameAndWritesTheChangesIntoTheAlbum() {
        val album = AlbumEntity(name = "Trip", introduce = "Road songs")
        // Read before editing, so the switch can be checked against the starting value.
        val private = album.isPrivate
        val saved = ArrayList<AlbumEntity>()
        val dialog = show(AlbumEditDialog(album, {}) { saved.add(it) })
        // "10/1000" is the length counter, showing the 10 characters of "Road songs".
        assertTrue(dialog.texts().containsAll(listOf("Trip", "Road songs", "10/1000", "Cancel", "OK")))
        val name = dialog.dialog!!.findViewById<EditText>(R.id.album_name)!!
        name.setText("")
        dialog.click(R.id.submit_text)
        assertEquals(activity.getString(R.string.task_name_hint), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv)!!.text)
        assertTrue(dialog.isShowing() && saved.isEmpty())
        name.setText("Night drive")
        // icon_right flips the privacy flag, so the saved album holds the opposite of its starting
        // value.
        dialog.click(R.id.icon_right)
        dialog.click(R.id.submit_text)
        // The callback receives the same album object that was passed in, changed in place.
        assertEquals(listOf(album), saved)
        assertEquals("Night drive" to !private, album.name to album.isPrivate)
        assertFalse(dialog.isShowing())
    }
}
