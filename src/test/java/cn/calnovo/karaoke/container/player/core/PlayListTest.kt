/*
 * Checks the normal play list's ordering rules and its playback through PlayerManager on
 * Robolectric. setUp gives MusicFileManager a mounted USB volume with free space, then empties
 * both dispatchers and the random song list, since these singletons outlive a test. Each test
 * saves songs with a file at their store path and hands orders to the dispatcher. It then waits
 * with awaitMain before asserting, as the list is not expected to change at once.
 */
package cn.calnovo.karaoke.container.player.core

import android.app.Activity
import android.app.Application
import android.os.Process
import android.os.storage.StorageManager
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.dbflow.initDatabases
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.KaraokePlayerView
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.util.DbUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Orders reach the normal play list as ActivityMain hands them over, and PlayerManager plays the
 * list through the attached player view, on the engine's player (the songs' files play as clips of
 * a second here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayListTest {
    /**
     * A shared singleton: setUp clears it so orders from an earlier test do not stay in the list.
     */
    private val dispatcher = PlayListDispatcherNormal.instance
    private val db = DbUtil.instance

    /** The player view, shown on an activity's window (it plays through what it posts to itself). */
    private val view by lazy {
        // setup() runs the activity to resumed, so the view set as its content is attached to a
        // window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        KaraokePlayerView(activity, null).also { activity.setContentView(it) }
    }

    private fun song(serialNo: String) = MusicInfo().apply {
        // Saves the song's row and writes a file at its store path, creating the folders on the
        // USB volume; getStorePath is expected to be non-null once setUp has initialised the
        // storage.
        setSerialNo(serialNo); nameNorm = "song $serialNo"; mDownState = 3; save()
        File(MusicFileManager.instance.getStorePath(serialNo)!!).apply { parentFile!!.mkdirs(); writeText(serialNo) }
    }

    private fun order(song: MusicInfo) = TablePlayList(song.serialNo).also { it.musicInfo = song }

    private fun list() = dispatcher.playListItems.map { it.serialNo }

    /**
     * Waits until the list matches, then asserts, so a list that never matches fails with both the
     * expected and the actual list shown.
     */
    private fun expectList(vararg serialNos: String) {
        awaitMain { list() == serialNos.toList() }
        assertEquals(serialNos.toList(), list())
    }

    @Before
    fun setUp() {
        initDatabases()
        val app = RuntimeEnvironment.getApplication()
        val usb = File(app.filesDir, "usb").apply { mkdirs() }
        // Registers the USB folder as a mounted volume, and the stats below give it 900,000 free
        // of 1,000,000 blocks, so MusicFileManager has a mounted volume with room to initialise
        // on.
        shadowOf(app.getSystemService(StorageManager::class.java))
            .addStorageVolume(StorageVolumeBuilder("usb", usb, "usb", Process.myUserHandle(), "mounted").build())
        ShadowStatFs.registerStats(usb, 1_000_000, 900_000, 900_000)
        MusicFileManager.instance.storageInitial(app, false)
        dispatcher.clearPlayList()
        PlayListDispatcherRandom.instance.clearPlayList()
        // No random song list has been downloaded.
        DownloadManagerRandomMusic.instance.musicList = mutableListOf()
    }

    @Test
    fun orderedSongsArePlayedInTurnAndWrittenToTheHistory() {
        val (a, b, c, d) = listOf("a", "b", "c", "d").map { song(it) }
        // The short sleeps give each order a later time than the one before, and the list keeps
        // them in that order.
        for (s in listOf(a, b, c)) { dispatcher.addToHistory(order(s)); Thread.sleep(5) }
        expectList("a", "b", "c")
        // A selected order goes to the front of the list.
        dispatcher.onPlayItemSelected(order(d))
        expectList("d", "a", "b", "c")
        // Removing c's serial number brings c to the front, ahead of d.
        dispatcher.onSerialNoRemoved("c")
        expectList("c", "d", "a", "b")
        // Adding a's serial number takes a out of the list.
        dispatcher.onSerialNoAdded("a")
        expectList("c", "d", "b")

        val manager = PlayerManager.instance
        // A player view an earlier page attached goes first.
        manager.release()
        manager.attach(view)
        manager.switchDefaultDispatcher()
        // Every song reaches the shadow player as one source named MediaDataSource; a length of
        // 1000 ms lets it prepare and later complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), ShadowMediaPlayer.MediaInfo(1000, 0))
        manager.play(PlayModel.ORDER)
        awaitMain { manager.isPlaying }
        assertEquals("c", manager.getCurrentMusic()!!.serialNo)
        // The song plays to its end, and the player view plays the next.
        awaitMain { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); manager.isPlaying && list() == listOf("d", "b") }
        assertEquals("d", manager.getCurrentMusic()!!.serialNo)
        assertEquals(listOf("d", "b"), list())
        val history = PlayHistoryManager.instance.history
        // Both c and d are expected in the history; they are compared as a set, so their order
        // there is not checked.
        awaitMain { history.size == 2 }
        assertEquals(setOf("c", "d"), history.map { it.serialNo }.toSet())
        // Releases the singleton so its view does not carry into other tests.
        manager.release()
    }

    @Test
    fun thePlayListHoldsAtMost100Songs() {
        // 101 rows are written straight to the table, each with its add time; after onStop the
        // dispatcher's list is expected to hold only 100 of them.
        for (i in 1..101) TablePlayList(song("s$i").serialNo).apply { addTime() }.save()
        dispatcher.onStop()
        awaitMain { list().size == 100 }
        assertEquals(100, list().size)
    }

    @Test
    fun singleRepeatsTheSongLoopMovesItToTheEndAndRandomPlaysTheLeastRecentFirst() {
        val (x, y, z) = listOf("x", "y", "z").map { song(it) }
        for (s in listOf(x, y, z)) { dispatcher.addToHistory(order(s)); Thread.sleep(5) }
        expectList("x", "y", "z")
        // SINGLE returns the head twice and leaves the list alone. RECYCLE moves x to the end and
        // returns the new head, y. ORDER drops y and returns z.
        assertEquals("x", dispatcher.getMusicByModel(PlayModel.SINGLE)!!.serialNo)
        assertEquals("x", dispatcher.getMusicByModel(PlayModel.SINGLE)!!.serialNo)
        assertEquals("y", dispatcher.getMusicByModel(PlayModel.RECYCLE)!!.serialNo)
        expectList("y", "z", "x")
        assertEquals("z", dispatcher.getMusicByModel(PlayModel.ORDER)!!.serialNo)
        expectList("z", "x")

        // Puts all three songs into the play history. After its onStop, the random dispatcher is
        // expected to list the three songs.
        for (s in listOf(x, y, z)) db.togglePlayHistory(s.serialNo)
        awaitMain { PlayHistoryManager.instance.history.size == 3 }
        val random = PlayListDispatcherRandom.instance
        random.onStop()
        awaitMain { random.playListItems.size == 3 }
        // Four picks 2 ms apart: the first three give each song once, and the fourth repeats the
        // first, the one played longest ago.
        val picked = (1..4).map { Thread.sleep(2); random.getMusicByModel(PlayModel.ORDER)!!.serialNo }
        assertEquals(setOf("x", "y", "z"), picked.take(3).toSet())
        assertEquals(picked[0], picked[3])
    }
}
