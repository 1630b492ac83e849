package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSongComplex
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSongSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * Search by keyboard (J6) from the header's search button: letters typed into the search page's
 * field show the catalogue's matching songs on its results page; a keyword nothing matches shows
 * the empty state on the song results page.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun <T : Fragment> results(type: Class<T>, done: (List<String>) -> Boolean): List<String> {
        val page = app.fragment(type)!!.requireView()
        app.runFor(Duration.ofSeconds(60)) { done(app.texts(page)) }
        return app.texts(page)
    }

    @Test
    fun typedLettersShowTheMatchingSongs() {
        app.start()
        app.search(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_G)
        assertEquals("yg", app.main.findViewById<TextView>(R.id.search_input)!!.text.toString())
        assertEquals(listOf("1", "月光小路", "林晓", "Free", "Add", "Sing", "More", "Add to playlist", "1 songs"), results(FragmentSongComplex::class.java) { it.contains("1 songs") })
    }

    @Test
    fun aKeywordNothingMatchesShowsNoSongs() {
        app.start()
        app.search()
        // The song results page has its ranking before anything is typed.
        app.runFor(Duration.ofSeconds(60)) { app.fragment(FragmentSongSearch::class.java)?.getAdapter()?.isEmpty() == false }
        listOf(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_Q).forEach { app.key(it) }
        app.runFor(Duration.ofSeconds(60)) { app.textView("Topics") != null }
        // The first page keeps its ranking for a keyword that finds nothing; the song page shows none.
        app.click(app.textView("Topics"))
        assertEquals(listOf("No data"), results(FragmentSongSearch::class.java) { it.contains("No data") })
    }
}
