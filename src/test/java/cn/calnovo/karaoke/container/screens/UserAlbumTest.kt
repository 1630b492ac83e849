package cn.calnovo.karaoke.container.screens

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * A logged-in user puts a song of a home-page album into a new album of their own (J11): the song's
 * "more" menu, "add to playlist", the album picker's "new", the create dialog (a name left empty is
 * refused there), then another song from the picker's row of that album. The new album, with the
 * songs, then shows on the Mine tab, as the server lists it.
 */
@RunWith(RobolectricTestRunner::class)
class UserAlbumTest {
    private val app = AppDriver()

    private fun <T : View> inDialog(id: Int): T? = app.dialogs().reversed().firstNotNullOfOrNull { it.findViewById<T>(id) }

    @Test
    fun aSongGoesIntoANewAlbumThatTheMinePageLists() {
        app.start()
        app.click(app.main.findViewById(R.id.ll_tab_mine))
        app.logIn("13800138003")
        app.click(app.card("k7"))
        var more: View? = null
        app.runFor(Duration.ofSeconds(60)) {
            more = (app.main.window.decorView as ViewGroup).descendants.firstOrNull { it.id == R.id.music_more && it.isShown && it.hasOnClickListeners() }
            more != null
        }
        app.click(more)
        app.click(inDialog(R.id.item_minner_album_collect))
        app.runFor(Duration.ofSeconds(60)) { inDialog<View>(R.id.left_layout) != null }
        app.click(inDialog(R.id.left_layout))
        app.runFor(Duration.ofSeconds(60)) { inDialog<View>(R.id.album_name_input) != null }
        val name = inDialog<EditText>(R.id.album_name_input)!!
        assertEquals("海边的风", name.text.toString())
        // An album with no name is refused by the dialog.
        name.setText("")
        app.click(inDialog(R.id.submit_text))
        assertEquals(listOf(app.main.getString(R.string.enter_album_name)), app.toastTexts())
        name.setText("周末歌单")
        // The app posts EventAlbumAdd once the server has saved the album.
        var saved = false
        val listener = object { @Subscribe fun onAlbumAdd(event: EventAlbumAdd) { saved = true } }
        EventBus.getDefault().register(listener)
        app.click(inDialog(R.id.submit_text))
        app.runFor(Duration.ofSeconds(60)) { saved && inDialog<View>(R.id.album_name_input) == null }
        // Another song goes into it from the picker, which lists the album now.
        saved = false
        app.click(app.songButton("Morning Train", R.id.music_more))
        app.click(inDialog(R.id.item_minner_album_collect))
        app.runFor(Duration.ofSeconds(60)) { app.textView("周末歌单") != null }
        app.clickShown(app.textView("周末歌单")!!)
        app.runFor(Duration.ofSeconds(60)) { saved }
        EventBus.getDefault().unregister(listener)
        // The Mine tab's third tab holds the user's albums.
        val albumsTab = app.main.getString(R.string.mine_balconies_title)
        app.openMine()
        app.click(app.textView(albumsTab))
        app.runFor(Duration.ofSeconds(60)) { app.textView("周末歌单") != null }
        val album = generateSequence<View>(app.textView("周末歌单")) { it.parent as? View }.first { it.parent is RecyclerView }
        // The one album made: the empty name made none.
        assertEquals(1, (album.parent as RecyclerView).adapter!!.itemCount)
        app.click(album)
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicAlbumDetail && app.textView("Morning Train") != null }
        assertTrue(app.page() is FragmentMusicAlbumDetail)
        assertTrue(app.texts().containsAll(listOf("海边的风", "Morning Train")))
    }
}
