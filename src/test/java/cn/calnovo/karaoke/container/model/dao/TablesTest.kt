package cn.calnovo.karaoke.container.model.dao

import android.app.Application
import cn.calnovo.karaoke.container.dbflow.IndexedSelect
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.dbflow.initDatabases
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.sql.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TablesTest {

    @Before
    fun setUp() = initDatabases()

    private fun add(serialNo: String, at: Long) =
        TablePlayList(serialNo).apply { addTime = Date(at); topTime = Date(0L) }.save()

    /** The play list's order: songs moved to the top first, then by the time they were added. */
    private fun playList() = SQLite.select().from(TablePlayList::class.java)
        .orderBy(TablePlayList_Table.topTime.desc()).orderBy(TablePlayList_Table.addTime.asc())
        .queryList().map { it.serialNo }

    @Test
    fun playListKeepsItsOrderWhenSongsAreAddedToppedAndDeleted() {
        add("a", 1000); add("b", 2000); add("c", 3000)
        assertEquals(listOf("a", "b", "c"), playList())

        SQLite.select().from(TablePlayList::class.java).where(TablePlayList_Table.serialNo.`is`("c"))
            .querySingle()!!.apply { topTime(); update() }
        add("a", 4000)
        assertEquals(listOf("c", "b", "a"), playList())

        var deleted = false
        SQLite.delete(TablePlayList::class.java).where(TablePlayList_Table.serialNo.`is`("b"))
            .async().success { deleted = true }.execute()
        awaitMain { deleted }
        assertTrue(deleted)
        assertEquals(listOf("c", "a"), playList())
    }

    @Test
    fun historyAndFavouritesAreSavedAndReadBack() {
        TablePlayHistory().apply { serialNo = "s1"; toggleData() }.insert()
        val history = SQLite.select().from(TablePlayHistory::class.java)
            .where(TablePlayHistory_Table.serialNo.`is`("s1")).querySingle()!!
        history.toggleData()
        history.update()
        val read = SQLite.select().from(TablePlayHistory::class.java).querySingle()!!
        assertEquals(2, read.singTimes)
        assertEquals(history.updateTime, read.updateTime)

        for (serialNo in listOf("s1", "s2")) MusicInfo().apply { setSerialNo(serialNo); nameNorm = "song $serialNo" }.save()
        TableMusicStar().apply { serialNo = "s2" }.save()
        TableMusicStar().apply { serialNo = "s2" }.save()
        val starred = IndexedSelect().indexedFrom(MusicInfo::class.java, MusicInfo_Table.index_index_serial_no)
            .innerJoin(TableMusicStar::class.java).on(TableMusicStar_Table.serialNo.`is`(MusicInfo_Table.serial_no))
            .limit(20).offset(0).queryList()
        assertEquals(listOf("song s2"), starred.map { it.nameNorm })

        val remove = { SQLite.delete(TableMusicStar::class.java).where(TableMusicStar_Table.serialNo.`is`("s2")).executeUpdateDelete() > 0 }
        assertTrue(remove())
        assertFalse(remove())
        assertNotNull(SQLite.select().from(MusicInfo::class.java).where(MusicInfo_Table.serial_no.`is`("s2")).querySingle())
    }
}
