package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicCategory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicRank
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicRecommend
import com.calnovo.epg.view.EpgItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * Browsing (J3, J4): a home-page card opens its target (an album, a recommendation's songs); songs
 * by category (categories, their grid, a category's songs) and by rank (the ranks, a rank's songs)
 * show the server's catalogue. A category the server has no songs for shows the empty state.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun <T : View> shown(view: View, type: Class<T>): List<T> = when {
        !view.isShown -> emptyList()
        else -> listOfNotNull(view.takeIf { type.isInstance(it) }?.let { type.cast(it) }) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it), type) } else emptyList()
    }

    /** The home page's card of this name. */
    private fun card(name: String) =
        shown(app.main.window.decorView, EpgItemView::class.java).firstOrNull { it.epgChild?.data?.contains("\"name\":\"$name\"") == true }

    /** The shown grid of a category page (not the pager's own list). */
    private fun grid() = shown((app.page() as Fragment).requireView(), RecyclerView::class.java).firstOrNull { it.parent !is ViewPager2 && it.childCount > 0 }

    private fun openCard(name: String) {
        app.click(app.main.findViewById<View>(R.id.ll_tab_home))
        app.runFor(Duration.ofSeconds(60)) { card(name) != null }
        app.click(card(name))
    }

    /** The home page's category card, then the first category group's grid. */
    private fun categories(): RecyclerView {
        openCard("分类")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicCategory && grid() != null }
        assertTrue(app.page() is FragmentMusicCategory)
        assertTrue(app.texts().containsAll(listOf("风格", "语种")))
        return grid()!!
    }

    @Test
    fun aHomeCardOpensItsAlbumWithTheServersSongs() {
        app.start()
        openCard("周末派对")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicAlbumDetail && app.textView("海边的风") != null }
        assertTrue(app.page() is FragmentMusicAlbumDetail)
        // the album's introduction and its first songs
        assertTrue(app.texts().containsAll(listOf("适合聚会的轻快歌曲", "海边的风", "Morning Train")))

        // a recommend card's page lists the songs it names
        app.key(KeyEvent.KEYCODE_BACK)
        openCard("推荐")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicRecommend && app.textView("慢慢走") != null }
        assertTrue(app.texts().containsAll(listOf("月光小路", "慢慢走", "夏夜蝉鸣")))
    }

    @Test
    fun songsByCategoryAndByRankAreTheCataloguesSongs() {
        app.start()
        app.click(categories().getChildAt(0))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicAlbumDetail && app.textView("海边的风") != null }
        assertTrue(app.page() is FragmentMusicAlbumDetail)
        // 流行's songs in the catalogue's order, each with its singer
        assertEquals(listOf("海边的风", "陈雨", "Add", "Sing", "More", "Add to playlist", "2", "城市灯火", "林晓"), app.texts().dropWhile { it != "海边的风" }.take(9))
        app.key(KeyEvent.KEYCODE_BACK)
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentCalnovo }

        openCard("排行")
        app.runFor(Duration.ofSeconds(60)) { app.textView("6 songs") != null }
        assertTrue(app.page() is FragmentMusicRank)
        assertTrue(app.texts().containsAll(listOf("热歌榜", "新歌榜", "经典榜", "月光小路", "海边的风")))
        app.click(app.clickable("新歌榜"))
        app.runFor(Duration.ofSeconds(60)) { app.textView("4 songs") != null }
        assertTrue(app.texts().containsAll(listOf("Blue Window", "星河小调")))
    }

    @Test
    fun aCategoryWithoutSongsShowsNoData() {
        app.start()
        app.click(categories().getChildAt(2))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicAlbumDetail && app.textView("No data") != null }
        assertTrue(app.page() is FragmentMusicAlbumDetail)
        assertTrue(app.textView("No data") != null)
    }
}
