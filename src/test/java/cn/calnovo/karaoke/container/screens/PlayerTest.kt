package cn.calnovo.karaoke.container.screens

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentDeviceDisable
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.util.DbUtil
import cn.calnovo.karaoke.container.util.PlayerDaemonService
import cn.calnovo.karaoke.container.util.PlayerWidgetProvider
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.TestServer
import java.time.Duration

/**
 * The player (J8, J24, J7), on songs the engine's player reads as 12 s long: an ordered song prepares and plays,
 * its elapsed time rising to its end, and the one ordered after it starts; "Next song" on the control bar and the
 * notification's next start the next ordered song. The notification's play button, the play tab, the push
 * functions pause (28) and resume (27) and unplugged headphones pause it, and a placed widget shows the play
 * state; the play tab switches the original and backing track; the history holds the songs played. "Sing" on a song
 * plays it at once, and on the playing song starts it again. With nothing ordered the random songs play, and an ordered
 * song plays before them. A song whose
 * address the server refuses with 406 opens the device-disabled page (J27), and neither plays nor enters the history.
 */
@RunWith(RobolectricTestRunner::class)
// the random songs' test last: its downloads and random list outlast it in the JVM
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlayerTest {
    private val app = AppDriver()
    private val manager = PlayerManager.instance

    /** The title of the player notification, as its view shows it. */
    private fun notifiedSong(): String? = shadowOf(app.main.getSystemService(NotificationManager::class.java)).allNotifications
        .lastOrNull()?.contentView?.apply(app.main, null)?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /** A button of the notification (play/pause, next), as its intent reaches the player service. */
    private fun pressNotification(action: String = PlayerDaemonService.PLAY_STATE_ACTION) {
        app.main.startService(Intent(app.main, PlayerDaemonService::class.java).setAction(action))
    }

    private fun playing(song: String) = manager.isPlaying && manager.getCurrentMusic()?.nameNorm == song

    @After
    fun stop() = app.stop()

    @Test
    fun orderedSongsPlayOneAfterAnotherAndTheControlsPauseResumeAndSkip() {
        app.start()
        // The songs are 12 s long as the engine's player reads them, and the home screen holds the player widget.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), ShadowMediaPlayer.MediaInfo(12000, 0))
        val widgets = shadowOf(AppWidgetManager.getInstance(app.main.application))
        val widget = widgets.createWidget(PlayerWidgetProvider::class.java, R.layout.widget_layout_player)
        fun widgetIcon() = shadowOf(widgets.getViewFor(widget).findViewById<ImageView>(R.id.widgetBtnPause)!!.drawable).createdFromResId
        app.orderFirst("13800138012", "夏夜蝉鸣", KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_M)
        app.runFor(Duration.ofSeconds(60)) { playing("夏夜蝉鸣") && notifiedSong() == "夏夜蝉鸣" && widgetIcon() == R.drawable.widget_ic_pause }
        assertEquals("夏夜蝉鸣", notifiedSong())
        assertEquals(R.drawable.widget_ic_pause, widgetIcon())

        pressNotification()
        app.runFor(Duration.ofSeconds(60)) { !manager.isPlaying && widgetIcon() == R.drawable.widget_ic_play }
        assertFalse(manager.isPlaying)
        assertEquals(R.drawable.widget_ic_play, widgetIcon())
        // While it is paused three more songs are ordered.
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
            KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_D)
        app.order("星河小调", KeyEvent.KEYCODE_D)
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
            KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_Z)
        app.order("慢慢走", KeyEvent.KEYCODE_Z)
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
            KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_F)
        app.order("海边的风", KeyEvent.KEYCODE_F)
        app.click(app.main.findViewById(R.id.ll_tab_play))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMediaSimulation }
        val page = (app.page() as FragmentMediaSimulation).requireView()
        pressNotification()
        app.runFor(Duration.ofSeconds(60)) { manager.isPlaying }
        assertTrue(playing("夏夜蝉鸣"))

        // The play tab, and then the push functions, pause and resume the song.
        app.click(app.main.findViewById(R.id.ll_tab_play))
        assertFalse(manager.isPlaying)
        app.click(app.main.findViewById(R.id.ll_tab_play))
        assertTrue(manager.isPlaying)
        EventBus.getDefault().post(EventFunction(28))
        app.runFor(Duration.ofSeconds(1))
        assertFalse(manager.isPlaying)
        EventBus.getDefault().post(EventFunction(27))
        app.runFor(Duration.ofSeconds(1))
        assertTrue(playing("夏夜蝉鸣"))

        app.click(page.findViewById<View>(R.id.frameLayout1))
        assertEquals(PlayTrack.ACCOMPANY, manager.getPlayTrack())
        assertEquals("Backing track", page.findViewById<TextView>(R.id.textView2)!!.text.toString())

        // The elapsed time rises to the song's length: it plays to its end, and the one ordered after it starts.
        val elapsed = page.findViewById<TextView>(R.id.textView4)!!
        app.runFor(Duration.ofSeconds(60)) { elapsed.text.toString() == "00:11" }
        assertEquals(listOf("00:11", "00:12"), listOf(elapsed.text.toString(), page.findViewById<TextView>(R.id.textView3)!!.text.toString()))
        assertTrue(playing("夏夜蝉鸣"))
        app.runFor(Duration.ofSeconds(60)) { playing("星河小调") && notifiedSong() == "星河小调" }
        assertEquals("星河小调", notifiedSong())

        // "Next song" on the control bar, then the notification's next, each start the next ordered song.
        app.click(app.main.findViewById(R.id.ll_tab_home))
        app.main.findViewById<RecyclerView>(R.id.rv_control_bar)!!.scrollToPosition(5)
        app.runFor(Duration.ofSeconds(1))
        app.click((app.textView("Next song")!!.parent as View).findViewById(R.id.icon_lay))
        app.runFor(Duration.ofSeconds(60)) { playing("慢慢走") }
        assertTrue(playing("慢慢走"))
        pressNotification(PlayerDaemonService.NEXT_SONG_ACTION)
        app.runFor(Duration.ofSeconds(60)) { playing("海边的风") }
        assertTrue(playing("海边的风"))

        // Unplugging the headphones pauses it, and the widget shows its play icon.
        app.main.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        app.runFor(Duration.ofSeconds(60)) { !manager.isPlaying && widgetIcon() == R.drawable.widget_ic_play }
        assertFalse(manager.isPlaying)
        assertEquals(R.drawable.widget_ic_play, widgetIcon())
        assertEquals(setOf("m009", "m011", "m008", "m002"), PlayHistoryManager.instance.history.map { it.serialNo }.toSet())
    }

    @Test
    fun singPlaysTheChosenSongNowAndOnThePlayingSongStartsItAgain() {
        app.start()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), ShadowMediaPlayer.MediaInfo(30000, 0))
        app.orderFirst("13800138014", "城市灯火", KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_H)
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_J)
        app.order("纸飞机", KeyEvent.KEYCODE_J)
        app.runFor(Duration.ofSeconds(60)) { playing("城市灯火") && manager.getPlayList().size == 2 }
        // "Sing" on a song's row of the search page
        fun singBlueWindow() {
            app.runFor(Duration.ofSeconds(20)) { app.songRow("Blue Window") != null }
            app.runFor(Duration.ofSeconds(1))
            app.click(app.songButton("Blue Window", R.id.item_minner_play))
        }
        fun elapsed() = (app.page() as? FragmentMediaSimulation)?.view?.findViewById<TextView>(R.id.textView4)?.text.toString()
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_W)
        singBlueWindow()
        app.runFor(Duration.ofSeconds(60)) { playing("Blue Window") && elapsed() == "00:03" }
        assertTrue(playing("Blue Window"))
        assertEquals(R.drawable.ic_tab_pause, shadowOf(app.main.findViewById<ImageView>(R.id.iv_tab_play)!!.drawable).createdFromResId)
        assertEquals(listOf("Blue Window", "纸飞机"), manager.getPlayList().map { it.nameNorm })
        // (the play page has no header: its search is on the home tab)
        app.click(app.main.findViewById(R.id.ll_tab_home))
        app.search(KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_W)
        singBlueWindow()
        app.runFor(Duration.ofSeconds(60)) { playing("Blue Window") && elapsed() == "00:01" }
        assertEquals("00:01", elapsed())
    }

    @Test
    fun withNothingOrderedRandomSongsPlayAndAnOrderedSongPlaysBeforeThem() {
        app.start(randomSongs = true)
        fun random() = manager.getDispatcherType() == PlayDispatcherType.RANDOM && manager.isPlaying
        app.runFor(Duration.ofSeconds(60)) { random() }
        assertTrue(random())
        assertTrue(shadowOf(app.main.application).shownToasts.any { it.view?.findViewById<TextView>(R.id.tv)?.text == "Shuffle on" })
        // A song ordered by push plays before them, and enters the history (random songs do not): the first order asks
        // for the storage permission, the next for a login unless the random songs' downloads hold the song already.
        val song = DbUtil.instance.fromMusicInfo().where(MusicInfo_Table.serial_no.`is`("m008")).querySingle()!!
        val order = { EventBus.getDefault().post(EventOrderSong(song)); app.runFor(Duration.ofSeconds(1)) }
        fun played() = PlayHistoryManager.instance.history.any { it.serialNo == "m008" }
        fun loginAsked() = (shadowOf(app.main).peekNextStartedActivity() ?: shadowOf(app.main.application).peekNextStartedActivity()) != null
        order()
        app.runFor(Duration.ofSeconds(60)) { app.textView("OK") != null }
        app.click(app.textView("OK"))
        order()
        app.runFor(Duration.ofSeconds(10)) { played() || loginAsked() }
        if (loginAsked()) {
            app.logIn("13800138015")
            order()
        }
        app.runFor(Duration.ofSeconds(60)) { played() }
        assertTrue(played())
        // Played out, the random songs play again.
        app.runFor(Duration.ofSeconds(60)) { random() }
        assertTrue(random())
    }

    @Test
    fun aSongTheServerRefusesWith406OpensTheDisabledPageAndIsNotPlayed() {
        // The operator forbids the device its songs: the song's address is answered 406.
        TestServer.server.forbidSongs("This device is disabled")
        try {
            app.start()
            app.orderFirst("13800138013", "慢慢走", KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_Z)
            app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentDeviceDisable }
            assertTrue(app.texts().contains("This device is disabled"))
            app.runFor(Duration.ofSeconds(5))
            assertFalse(manager.isPlaying)
            assertFalse(PlayHistoryManager.instance.history.any { it.serialNo == "m008" })
        } finally {
            TestServer.server.forbidSongs(null)
        }
    }
}
