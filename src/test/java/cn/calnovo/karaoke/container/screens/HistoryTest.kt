package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicHistory
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * Play history (J10): a song ordered from the search results plays, and once it has ended it is on
 * the Me tab's history page; deleting it from its more dialog there takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = AppDriver()

    @Test
    fun aSongPlayedToItsEndIsInTheHistoryUntilDeletedThere() {
        app.start()
        app.search(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_G)
        app.runFor(Duration.ofSeconds(60)) { app.textView("月光小路") != null }
        val order = { app.click(app.songButton("月光小路", R.id.item_minner_add)) }
        order()
        // The first order asks for the storage permission, the next one for a login.
        app.runFor(Duration.ofSeconds(60)) { app.textView("OK") != null }
        app.click(app.textView("OK"))
        order()
        app.logIn("13800138004")
        order()
        // PlayerManager hands the song to the player view, counting it in the history as it starts.
        app.runFor(Duration.ofSeconds(60)) { PlayHistoryManager.instance.history.isNotEmpty() }
        // The song plays to its end, and the player view moves on to the (empty) rest of the list.
        app.runFor(Duration.ofSeconds(60)) { PlayListDispatcherNormal.instance.getPlayList().isEmpty() }
        val mine = app.openMine()
        app.click(app.textView("History"))
        val history = { app.fragment(FragmentMusicHistory::class.java, mine.childFragmentManager)?.view?.let { app.texts(it) } }
        app.runFor(Duration.ofSeconds(60)) { history()?.contains("月光小路") == true }
        assertEquals(listOf("1", "月光小路", "林晓", "Add", "Sing", "More"), history())
        app.click(app.songButton("月光小路", R.id.music_more))
        app.click(app.dialogs().last().findViewById(R.id.item_minner_del))
        app.runFor(Duration.ofSeconds(60)) { history()?.contains("月光小路") == false }
        assertEquals(listOf("No data"), history())
    }
}
