package cn.calnovo.karaoke.container.screens

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.activity.ActivityVoice
import cn.calnovo.karaoke.container.databinding.FragmentMineBinding
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSearch
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSongComplex
import cn.calnovo.karaoke.container.fragment.vertical.FragmentSongSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Search by keyboard (J6) from the header's search button: letters typed into the search page's
 * field show the catalogue's matching songs on its results page; a keyword nothing matches shows
 * the empty state on the song results page. A voice result that starts the app, or reaches it running,
 * shows the songs heard.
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
        // The search page opens on the tab the user is on.
        app.click(app.main.findViewById(R.id.ll_tab_home))
        app.search(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_G)
        assertTrue(app.page() is FragmentSearch)
        assertEquals("yg", app.main.findViewById<TextView>(R.id.search_input)!!.text.toString())
        assertEquals(listOf("1", "月光小路", "林晓", "Free", "Add", "Sing", "More", "Add to playlist", "1 songs"), results(FragmentSongComplex::class.java) { it.contains("1 songs") })
    }

    @Test
    fun aKeywordNothingMatchesShowsNoSongs() {
        app.start()
        // from the Me tab's search button
        app.search(from = FragmentMineBinding.bind(app.openMine().requireView()).badgeImage)
        // The song results page has its ranking before anything is typed.
        app.runFor(Duration.ofSeconds(60)) { app.fragment(FragmentSongSearch::class.java)?.getAdapter()?.isEmpty() == false }
        listOf(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_Q).forEach { app.key(it) }
        app.runFor(Duration.ofSeconds(60)) { app.textView("Topics") != null }
        // The first page keeps its ranking for a keyword that finds nothing; the song page shows none.
        app.click(app.textView("Topics"))
        assertEquals(listOf("No data"), results(FragmentSongSearch::class.java) { it.contains("No data") })
    }

    @Test
    fun aVoiceSearchThatStartsTheAppShowsTheSongHeard() {
        // The voice app hands its result to ActivityVoice, which restarts the app with it.
        val heard = """[{"clientContext":"MUSIC_SEARCH","params":"城市灯火"}]"""
        val voice = Robolectric.buildActivity(ActivityVoice::class.java, Intent().putExtra("voiceResult", heard)).setup().get()
        app.start(shadowOf(voice).nextStartedActivity)
        app.runFor(Duration.ofSeconds(60)) { app.dialogTexts().contains("城市灯火") }
        assertEquals(listOf("城市灯火"), app.dialogTexts().filter { it in listOf("城市灯火", "月光小路", "海边的风") })

        // While the app runs in the background, the next result reaches it as a new intent.
        app.mainController.pause().stop()
        val next = Robolectric.buildActivity(ActivityVoice::class.java, Intent().putExtra("voiceResult", heard.replace("城市灯火", "远方的信"))).setup().get()
        val splash = Robolectric.buildActivity(ActivitySplashPre::class.java, shadowOf(next).nextStartedActivity).setup().get()
        app.runFor(Duration.ofSeconds(60)) { shadowOf(splash).peekNextStartedActivity() != null }
        app.mainController.newIntent(shadowOf(splash).nextStartedActivity).restart().resume()
        app.runFor(Duration.ofSeconds(60)) { app.dialogTexts().contains("远方的信") }
        assertTrue(app.dialogTexts().contains("Searching for 远方的信"))
    }
}
