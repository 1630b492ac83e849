package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicStar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * Favourites (J9): a song starred from its more dialog in the search results (after the login the
 * first star asks for) shows on the Me tab's favourites page, which lists the server's favourites.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val app = AppDriver()

    private fun star(song: String) {
        app.click(app.songButton(song, R.id.music_more))
        app.click(app.dialogs().last().findViewById(R.id.item_minner_star))
    }

    @Test
    fun aStarredSongShowsOnTheFavouritesPage() {
        app.start()
        app.search(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_G)
        app.runFor(Duration.ofSeconds(60)) { app.textView("月光小路") != null }
        star("月光小路")
        app.logIn("13800138003")
        star("月光小路")
        // The star reaches the server on its own, right after the local change.
        app.runFor(Duration.ofSeconds(2))
        val mine = app.openMine()
        app.click(app.textView("Favourites"))
        val favourites = { app.fragment(FragmentMusicStar::class.java, mine.childFragmentManager)?.view?.let { app.texts(it) } }
        app.runFor(Duration.ofSeconds(60)) { favourites()?.contains("月光小路") == true }
        assertEquals(listOf("1", "月光小路", "林晓", "Free", "Add", "Sing", "More", "Add to playlist"), favourites())
    }
}
