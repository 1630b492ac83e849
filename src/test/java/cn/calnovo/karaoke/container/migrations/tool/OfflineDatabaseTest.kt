/*
 * Builds an offline song database file in the cache folder and imports it into the app's DBFlow
 * database as DbDealService does. offline writes db_info with one version row tagged 'lib-1'
 * unless the version is null, and optionally a media_info table holding the given serial numbers.
 * import asks DbOfflineCheck whether the file needs loading and, only when an action comes back,
 * copies media_info into musicInfo and saves the reported version, so a second import of version 3
 * reports no action. A third test rebuilds musicInfo without a column and checks that reopening
 * adds it.
 */
package cn.calnovo.karaoke.container.migrations.tool

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import cn.calnovo.karaoke.container.dbflow.initDatabases
import cn.calnovo.karaoke.container.migrations.offline.OfflineBean
import cn.calnovo.karaoke.container.migrations.predicate.PredicateOfflineDb
import cn.calnovo.karaoke.container.model.dao.DbContainerDb
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineDatabaseTest {
    /**
     * One file shared by every call in a test; offline drops only db_info, never media_info.
     */
    private val file = File(RuntimeEnvironment.getApplication().cacheDir, "offline.db")

    @Before
    fun setUp() = initDatabases()

    /** An offline song database as the device finds it: its version row and its songs. */
    private fun offline(version: Int?, vararg serialNos: String, withSongs: Boolean = true) =
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("DROP TABLE IF EXISTS db_info")
            db.execSQL("CREATE TABLE db_info(version INTEGER, unicode TEXT)")
            // The version is bound as an argument; a null version leaves db_info empty.
            version?.let { db.execSQL("INSERT INTO db_info VALUES(?, 'lib-1')", arrayOf(it)) }
            if (withSongs) {
                // IF NOT EXISTS keeps media_info and its rows between calls: after offline(3,
                // "o1", "o2") and then offline(4, "o3") the file holds all three songs.
                db.execSQL("CREATE TABLE IF NOT EXISTS media_info(serial_no TEXT, name_norm TEXT, abbr_norm TEXT, acc INTEGER, actors_no TEXT, down_time INTEGER, down_state INTEGER, version INTEGER, file_mark TEXT, charge INTEGER, hd INTEGER, org INTEGER, volume INTEGER, actors_abbr TEXT, language_norm TEXT, actors_name TEXT, actors_type TEXT, types TEXT, hot REAL)")
                // Only serial_no, name_norm and charge are filled; the other columns stay null.
                for (serialNo in serialNos) db.execSQL("INSERT INTO media_info(serial_no, name_norm, charge) VALUES(?, ?, 1)", arrayOf(serialNo, "song $serialNo"))
            }
        }

    /** What DbDealService does with an offline file: check its version, import, keep the version. */
    private fun import(): OfflineBean? {
        val bean = DbOfflineCheck.INSTANCE.isNeedLoadDbInfo(file.path)
        if (bean?.action != null) {
            DbMigrations.INSTANCE.transferOffline(file.path, PredicateOfflineDb::class.java, "media_info", "musicInfo")
            // Saving the version records this file's version as imported.
            bean.tableOfflineVersion!!.save()
        }
        return bean
    }

    /**
     * Sorted by serial number, so import order does not affect the comparison.
     */
    private fun songs() = SQLite.select().from(MusicInfo::class.java).queryList().map { it.getSerialNo() to it.nameNorm }.sortedBy { it.first }

    @Test
    fun offlineSongsAreImportedOnceAndAgainForANewVersion() {
        offline(3, "o1", "o2")
        assertEquals(OfflineBean.Action.INSERT, import()!!.action)
        assertEquals(listOf("o1" to "song o1", "o2" to "song o2"), songs())
        // Version 3 a second time: no action, and nothing imported.
        assertNull(import()!!.action)

        offline(4, "o3")
        val update = import()!!
        assertEquals(OfflineBean.Action.UPDATE, update.action)
        // The update carries version 4, and the stored version for 'lib-1' reads 4 once it is
        // saved.
        assertEquals(4, update.tableOfflineVersion!!.db_version)
        assertEquals(listOf("o1", "o2", "o3"), songs().map { it.first })
        assertEquals(4, DbOfflineCheck.INSTANCE.getInnerVersionInfo("lib-1")!!.db_version)
    }

    @Test
    fun anEmptyVersionTableOrAMissingSongTableImportsNothing() {
        // No version row: the check returns no bean at all.
        offline(null, "o1")
        assertNull(import())
        // Deleted so the next file has no media_info; CREATE TABLE IF NOT EXISTS would otherwise
        // keep the old songs.
        file.delete()
        offline(5, withSongs = false)
        // A version with no song table is still an insert and imports nothing.
        assertEquals(OfflineBean.Action.INSERT, import()!!.action)
        assertEquals(emptyList<Pair<String, String?>>(), songs())
    }

    @Test
    fun anOlderSongTableGainsTheNewColumnOnUpgrade() {
        val db = FlowManager.getWritableDatabase(DbContainerDb::class.java)
        db.execSQL("DROP TABLE musicInfo")
        // Recreates musicInfo from DBFlow's own creation query with the anchorFavorite column cut
        // out.
        db.execSQL(FlowManager.getModelAdapter(MusicInfo::class.java).creationQuery.replace("`anchorFavorite` INTEGER, ", ""))
        db.execSQL("INSERT INTO musicInfo(serial_no, name_norm) VALUES('old', 'old song')")
        // user_version 1 makes the next open run migrations from version 1.
        db.execSQL("PRAGMA user_version = 1")
        initDatabases()
        val song = SQLite.select().from(MusicInfo::class.java).querySingle()!!
        song.anchorFavorite = 1
        song.update()
        // Reading 1 back shows the column now exists and the update wrote it.
        assertEquals(1, SQLite.select().from(MusicInfo::class.java).querySingle()!!.anchorFavorite)
    }
}
