package cn.calnovo.karaoke.container.screens

import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentSongLocalBinding
import cn.calnovo.karaoke.container.downloader.DownloadManagerRandomMusic
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentSongMenuLocal
import cn.calnovo.karaoke.container.model.event.EventPlayListUpdate
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.voice.speech.VoiceSpeech
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder
import server.TestServer
import java.io.File
import java.time.Duration

/**
 * Local songs (J18): the songs the app has downloaded to the device's storage are listed on the
 * local songs page, and a row's more menu offers to delete one, which deletes it once confirmed and
 * leaves the rest listed on the page; a song's initials typed into the page's field find it, and the
 * keyboard's clear key lists them all again.
 */
@RunWith(RobolectricTestRunner::class)
class LocalSongsTest {
    private val app = AppDriver()
    private val limit = Duration.ofSeconds(60)

    @After
    fun stop() = app.stop()

    @Test
    fun aLocalSongsMoreMenuDeletesIt() {
        // the device's storage: a mounted USB disk with room
        val usb = File(RuntimeEnvironment.getApplication().filesDir, "usb").apply { mkdirs() }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java))
            .addStorageVolume(StorageVolumeBuilder("usb", usb, "usb", Process.myUserHandle(), "mounted").build())
        ShadowStatFs.registerStats(usb, 1_000_000, 900_000, 900_000)
        // While the random songs play, each play-list update of the start (user info, downloads) opens the play page: the
        // local page is opened once they have come (none for 5 s).
        var updated = System.currentTimeMillis()
        val updates = object { @Subscribe fun onUpdate(event: EventPlayListUpdate) { updated = System.currentTimeMillis() } }
        EventBus.getDefault().register(updates)
        app.start(randomSongs = true)
        // the random songs the server offers are downloaded (the nine that are not VIP songs); then it offers none, so
        // none is downloaded again
        app.runFor(limit) { DownloadManagerRandomMusic.instance.getFirstItem() == null && (1..12).count { MusicFileManager.instance.exists("m%03d".format(it)) } == 9 }
        TestServer.server.offerRandomSongs(false)
        app.runFor(limit) { System.currentTimeMillis() - updated > 5000 }
        EventBus.getDefault().unregister(updates)
        // "local songs", as the voice assistant hands it on
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0014"}]""")
        app.runFor(limit) { app.page() is FragmentSongMenuLocal }
        val list: RecyclerView = FragmentSongLocalBinding.bind((app.page() as FragmentSongMenuLocal).requireView()).musicContainer
        app.runFor(limit) { list.childCount > 0 }
        val count = list.adapter!!.itemCount
        // a song that does not play (the random songs play on)
        val data = (app.page() as FragmentSongMenuLocal).getAdapter().data
        val index = data.indexOfFirst { it.serialNo != PlayerManager.instance.getCurrentMusic()?.serialNo && it.nameNorm != "海边的风" }
        val row = list.getChildAt(index)
        val song = row.findViewById<TextView>(R.id.music_name)!!.text.toString()
        val serialNo = data[index].getSerialNo()
        assertTrue(MusicFileManager.instance.exists(serialNo))

        app.click(row.findViewById<View>(R.id.inner_button)!!.findViewById(R.id.music_more))
        val delete = app.dialogs().last().findViewById<View>(R.id.item_minner_del)!!
        app.clickShown(delete)
        assertEquals(listOf("Notice", "Delete this song?", "Cancel", "OK"), app.dialogTexts())
        app.click(app.clickable("OK"))
        app.runFor(limit) { list.adapter!!.itemCount == count - 1 && list.childCount > 0 }
        assertEquals(listOf("Deleted"), app.toastTexts())
        assertTrue(app.page() is FragmentSongMenuLocal && app.textView(song) == null && !MusicFileManager.instance.exists(serialNo))
        // the songs left are listed, and a song's initials typed into the page's field find it
        assertTrue(list.adapter!!.itemCount == count - 1 && list.childCount > 0)
        // (the keys of the keyboard's grid put capitals into its field)
        val field = (app.page() as FragmentSongMenuLocal).requireView().findViewById<EditText>(R.id.input_edit)!!
        field.setText("HB")
        app.runFor(limit) { list.adapter!!.itemCount == 1 && app.textView("海边的风") != null }
        assertTrue(list.adapter!!.itemCount == 1 && app.textView("海边的风") != null)
        // the keyboard's clear key empties the field, and the page lists all its songs again
        app.clickShown((app.page() as FragmentSongMenuLocal).requireView().findViewById(R.id.input_clear)!!)
        app.runFor(limit) { list.adapter!!.itemCount == count - 1 }
        assertTrue(field.text.isEmpty() && list.adapter!!.itemCount == count - 1)
    }
}
