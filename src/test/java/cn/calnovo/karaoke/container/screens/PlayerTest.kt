package cn.calnovo.karaoke.container.screens

import android.app.NotificationManager
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentDeviceDisable
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.util.PlayerDaemonService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestServer
import java.time.Duration

/**
 * The player (J8): an ordered song prepares on the engine's player and plays to its end,
 * and the song ordered after it starts; the notification shows the playing song and its play button
 * pauses and resumes it; the play tab switches the original and backing track; the history holds
 * both songs. A song whose address the server refuses with 406 opens the device-disabled page (J27),
 * and neither plays nor enters the history.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = AppDriver()
    private val manager = PlayerManager.instance

    /** The title of the player notification, as its view shows it. */
    private fun notifiedSong(): String? = shadowOf(app.main.getSystemService(NotificationManager::class.java)).allNotifications
        .lastOrNull()?.contentView?.apply(app.main, null)?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /** The notification's play button, as its intent reaches the player service. */
    private fun pressNotificationPlay() {
        app.main.startService(Intent(app.main, PlayerDaemonService::class.java).setAction(PlayerDaemonService.PLAY_STATE_ACTION))
    }

    private fun playing(song: String) = manager.isPrepared2 && manager.getCurrentMusic()?.nameNorm == song

    @Test
    fun anOrderedSongPlaysToItsEndAndTheNextOrderedSongStarts() {
        app.start()
        app.orderFirst("13800138012", "夏夜蝉鸣", KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_M)
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
            KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_D)
        app.order("星河小调", KeyEvent.KEYCODE_D)
        app.runFor(Duration.ofSeconds(60)) { playing("夏夜蝉鸣") && notifiedSong() == "夏夜蝉鸣" }
        assertEquals("夏夜蝉鸣", notifiedSong())

        pressNotificationPlay()
        app.runFor(Duration.ofSeconds(10)) { !manager.isPrepared2 }
        assertFalse(manager.isPrepared2)
        app.click(app.main.findViewById(R.id.ll_tab_play))
        app.runFor(Duration.ofSeconds(10)) { app.page() is FragmentMediaSimulation }
        val page = (app.page() as FragmentMediaSimulation).requireView()
        pressNotificationPlay()
        app.runFor(Duration.ofSeconds(10)) { manager.isPrepared2 }
        assertTrue(playing("夏夜蝉鸣"))

        app.click(page.findViewById<View>(R.id.frameLayout1))
        assertEquals(PlayTrack.ACCOMPANY, manager.getPlayTrack())
        assertEquals("Backing track", page.findViewById<TextView>(R.id.textView2)!!.text.toString())

        // The song plays to its end, and the one ordered after it starts.
        app.runFor(Duration.ofSeconds(60)) { playing("星河小调") && notifiedSong() == "星河小调" }
        assertEquals("星河小调", notifiedSong())
        app.runFor(Duration.ofSeconds(60)) { PlayListDispatcherNormal.instance.getPlayList().isEmpty() && !manager.isPrepared2 }
        assertEquals(setOf("m009", "m011"), PlayHistoryManager.instance.history.map { it.serialNo }.toSet())

        app.stop()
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
            assertFalse(manager.isPrepared2)
            assertFalse(PlayHistoryManager.instance.history.any { it.serialNo == "m008" })
        } finally {
            TestServer.server.forbidSongs(null)
            app.stop()
        }
    }
}
