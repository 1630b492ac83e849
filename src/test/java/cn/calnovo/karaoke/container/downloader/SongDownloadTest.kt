/*
 * Runs a song download end to end under App: SDKs are initialised and MainService's
 * ACTION_REGISTER_DEVICE command runs until EventConfig is posted on EventBus. A mounted USB
 * volume with block stats is registered under the app's files folder and MusicFileManager is
 * initialised on it before ActivityMain is set up. Each EventDownloadState is recorded as "musicId
 * downStatus", so awaitMain can wait for one song and status: "m001 3" after a finished download,
 * "x404 -1" after a failed one.
 */
package cn.calnovo.karaoke.container.downloader

import android.content.Intent
import android.os.Process
import android.os.storage.StorageManager
import org.robolectric.RuntimeEnvironment
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.model.event.EventConfig
import cn.calnovo.karaoke.container.model.event.EventDownloadState
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.util.MusicInfoCheckUtil
import cn.calnovo.track.TrackEvent
import cn.calnovo.track.TrackType
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder
import server.TestServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Song downloads through DownloadManageMusic from the server stand-in, once MainService has registered the device, into the storage folder. */
@RunWith(RobolectricTestRunner::class)
class SongDownloadTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Download events may arrive off the main thread, so the list allows reads by awaitMain while
     * they are added.
     */
    private val states = CopyOnWriteArrayList<String>()

    /**
     * Set by onConfig once device registration has posted EventConfig; setUp waits on it.
     */
    private var configured = false
    private lateinit var main: ActivityController<ActivityMain>

    @Subscribe
    fun onConfig(event: EventConfig) { configured = true }

    @Subscribe
    fun onState(event: EventDownloadState) { states.add("${event.musicId} ${event.downStatus}") }

    @Before
    fun setUp() {
        // Referenced before any app call, so the server exists when MainService registers the
        // device.
        TestServer.server
        AppUtil.instance.allowPermission()
        app.initSdks()
        EventBus.getDefault().register(this)
        // The service is built and given one start command directly, without the activity.
        Robolectric.buildService(MainService::class.java, Intent(app, MainService::class.java).setAction("ACTION_REGISTER_DEVICE"))
            .create().startCommand(0, 1)
        awaitMain { configured }
        val usb = File(app.filesDir, "usb").apply { mkdirs() }
        shadowOf(app.getSystemService(StorageManager::class.java))
            .addStorageVolume(StorageVolumeBuilder("usb", usb, "usb", Process.myUserHandle(), "mounted").build())
        // Reports 900,000 of 1,000,000 blocks free on the folder, so the volume has room for
        // downloads.
        ShadowStatFs.registerStats(usb, 1_000_000, 900_000, 900_000)
        // Runs after the volume and its stats are registered, so MusicFileManager finds them.
        MusicFileManager.instance.storageInitial(app, false)
        main = Robolectric.buildActivity(ActivityMain::class.java).setup()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        main.pause().stop().destroy()
    }

    @Test
    fun aSongDownloadCompletesIntoTheStorageFolderAndItsLocalCopyIsFoundAndAFailedOneIsReported() {
        // Saved first so the download has a MusicInfo row for m001.
        MusicInfo().apply { setSerialNo("m001"); nameNorm = "song"; save() }
        DownloadManageMusic.instance.addMusic("m001", 1)
        awaitMain { "m001 3" in states }
        // getPlayPath locates the downloaded copy; the !! fails the test if there is none.
        val file = File(MusicFileManager.instance.getPlayPath("m001")!!)
        assertTrue(file.length() > 0)
        // A bean with only the serial number: updateNetExistence sets its mDownState from the
        // local copy, 3 here.
        val net = MusicInfo().apply { setSerialNo("m001") }
        MusicInfoCheckUtil.instance.updateNetExistence(listOf(net))
        assertEquals(3, net.mDownState)

        // The server knows no such song: the download fails, the failure is posted and tracked.
        DownloadManageMusic.instance.addMusic("x404", 1)
        awaitMain { "x404 -1" in states }
        assertTrue("x404 -1" in states)
        // Other events (the first page's) may be tracked first.
        fun tracked() = SQLite.select().from(TrackEvent::class.java).queryList().map { it.event }
        awaitMain { TrackType.song_download_error.getName() in tracked() }
        assertTrue(TrackType.song_download_error.getName() in tracked())
    }
}
