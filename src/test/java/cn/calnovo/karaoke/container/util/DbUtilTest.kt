/*
 * Checks DbUtil against real DBFlow tables under a plain Application: play-list order, play
 * history, favourites and the search over downloaded songs. setUp opens the databases and saves
 * songs a, b and c as MusicInfo rows, which the play-list and history rows name by serial number.
 * Asynchronous queries and deletes are awaited with awaitMain before their results are read.
 */
package cn.calnovo.karaoke.container.util

import android.app.Application
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.dbflow.initDatabases
import cn.calnovo.karaoke.container.model.dao.DbContainerDb
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.dao.TablePlayList_Table
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.sql.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DbUtilTest {
    private val db = DbUtil.instance

    /**
     * abbr defaults to the serial number and mediaSrc to 1; only the search test sets other
     * values.
     */
    private fun song(serialNo: String, abbr: String = serialNo, mediaSrc: Int = 1) =
        MusicInfo().apply { setSerialNo(serialNo); nameNorm = "song $serialNo"; abbrNorm = abbr; this.mediaSrc = mediaSrc }

    @Before
    fun setUp() {
        // Must run before the rows are saved, since save() writes through the initialised
        // databases.
        initDatabases()
        for (serialNo in listOf("a", "b", "c")) song(serialNo).save()
    }

    /** Added as the play list adds a song: at the end, not moved to the top. */
    private fun add(serialNo: String, at: Long) =
        TablePlayList(serialNo).apply { addTime = Date(at); topTime = Date(0L) }.save()

    private fun playList(): List<String> {
        var songs: List<MusicInfo>? = null
        // The callback stores the result and execute() starts the query; awaitMain waits until the
        // callback has run.
        db.queryPlayListAsync { _, result -> songs = result }.execute()
        awaitMain { songs != null }
        return songs!!.map { it.getSerialNo() }
    }

    @Test
    fun playListKeepsItsOrderWhenSongsAreAddedToppedAndDeleted() {
        add("a", 1000); add("b", 2000); add("c", 3000)
        assertEquals(listOf("a", "b", "c"), playList())

        db.refreshPlayListTop("c")
        // Saving a again with a later addTime moves it behind b: topped c leads, and the untopped
        // songs follow by ascending addTime.
        add("a", 4000)
        assertEquals(listOf("c", "b", "a"), playList())

        var deleted = false
        // Deleting b directly through SQLite, not through DbUtil, must leave the other two in the
        // same order.
        SQLite.delete(TablePlayList::class.java).where(TablePlayList_Table.serialNo.`is`("b"))
            .async().success { deleted = true }.execute()
        awaitMain { deleted }
        assertEquals(listOf("c", "a"), playList())
    }

    @Test
    fun playHistoryAndFavouritesAreSavedAndReadBack() {
        // Toggling a twice does not duplicate it: history keeps two entries with a ahead of b,
        // while getTopPlayedMusic ranks b first.
        db.togglePlayHistory("a"); db.togglePlayHistory("b"); db.togglePlayHistory("a")
        val history = PlayHistoryManager.instance.history
        awaitMain { history.size == 2 }
        assertEquals(listOf("a", "b"), history.map { it.getSerialNo() })
        assertEquals(listOf("b", "a"), db.getTopPlayedMusic().map { it.getSerialNo() })

        // The duplicate c is stored once; the page is sorted because its order is not asserted.
        db.saveStarredMusicList(listOf(song("a"), song("c"), song("c")))
        assertEquals(listOf("a", "c"), db.getStarredMusicPage(20, 1).map { it.getSerialNo() }.sorted())
        assertEquals("song c", db.findStarredMusicInfo("c")!!.nameNorm)
        // removeStarredMusic reports whether a row existed, so a second removal returns false.
        assertTrue(db.removeStarredMusic("c"))
        assertFalse(db.removeStarredMusic("c"))
        assertNull(db.findStarredMusicInfo("c"))
    }

    @Test
    fun searchFindsDownloadedSongsOnlyAndLeavesOutMediaSource4() {
        // abc matches the AB prefix but has mediaSrc 4, abx is never marked downloaded, and old
        // does not match AB.
        song("ab", "AB").save(); song("abc", "ABC", mediaSrc = 4).save(); song("abcd", "ABCD").save()
        song("abx", "ABX").save(); song("old", "QQ").save()
        for (serialNo in listOf("ab", "abc", "abcd", "old")) db.updateDownloadState(serialNo, 3)
        // The raw update leaves old with a NULL mediaSrc; the empty-keyword count of 3 (ab, abcd,
        // old) shows that NULL is not excluded the way 4 is.
        FlowManager.getWritableDatabase(DbContainerDb::class.java).execSQL("UPDATE musicInfo SET mediaSrc = NULL WHERE serial_no = 'old'")

        assertEquals(listOf("ab", "abcd"), db.searchMusicByAbbr("AB", 10, 1)!!.map { it.getSerialNo() })
        assertEquals(2, db.countByKeyword("AB", false))
        assertEquals(3, db.countByKeyword("", false))
        // Resetting abcd takes it out of the search and sets its mDownState back to 0.
        db.resetDownloadState("abcd")
        assertEquals(listOf("ab"), db.searchMusicByAbbr("AB", 10, 1)!!.map { it.getSerialNo() })
        assertEquals(0, SQLite.select().from(MusicInfo::class.java).where(MusicInfo_Table.serial_no.`is`("abcd")).querySingle()!!.mDownState)
    }
}
