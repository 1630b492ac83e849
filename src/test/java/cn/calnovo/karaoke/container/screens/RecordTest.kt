package cn.calnovo.karaoke.container.screens

import android.Manifest
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.dialog.DialogEarBackControl
import cn.calnovo.karaoke.container.databinding.FragmentMineMyrecordsBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyRecords
import cn.calnovo.karaoke.container.model.bean.RecorderNetBean
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.record.RecordFragment
import cn.calnovo.karaoke.container.record.RecordManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.model.event.EventFunction
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import java.time.Duration

/**
 * Recording (J15) and the sound controls (J16): the record function on the player page records
 * the playing song (the record page shows; the song's end ends the recording, mixed with the
 * song's track into an MP3, which is uploaded, listed on my recordings and played there), and the
 * control bar opens ear-back with a headset plugged, and the sound settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordTest.DeviceEqualizer::class, RecordTest.DeviceBassBoost::class])
class RecordTest {
    /** A device's equalizer and bass boost report a level for each band and a strength; Robolectric's have none until one is set. */
    @Implements(Equalizer::class)
    class DeviceEqualizer : ShadowEqualizer() {
        override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> =
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_BAND_LEVEL) Optional.of(ByteBuffer.wrap(ByteArray(2))) else super.getDefaultParameter(parameter)
    }

    @Implements(BassBoost::class)
    class DeviceBassBoost : ShadowAudioEffect() {
        override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> =
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH) Optional.of(ByteBuffer.wrap(ByteArray(2))) else super.getDefaultParameter(parameter)
    }

    private val app = AppDriver()

    /** The control bar's item of this name: its click area (icon_lay) beside or around the name. */
    private fun barItem(name: String): View = (app.textView(name)!!.parent as View).findViewById(R.id.icon_lay)!!

    @Test
    fun aPlayingSongIsRecordedAndTheSoundControlsOpenFromTheControlBar() {
        // A device's microphone gives its samples as they come in (44.1 kHz, 16-bit stereo).
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes * 1000L / 176400)
                return sizeInBytes
            }
        })
        app.start()
        shadowOf(app.main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.orderFirst("13800138013", "夏夜蝉鸣", KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_M)
        app.type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
            KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_D)
        app.order("星河小调", KeyEvent.KEYCODE_D)
        app.runFor(Duration.ofSeconds(60)) { PlayerManager.instance.isPrepared2 }
        app.click(app.main.findViewById(R.id.ll_tab_play))
        app.runFor(Duration.ofSeconds(10)) { app.page() is FragmentMediaSimulation }

        // The record function, as the control bar's Record item posts it (the bar is hidden on the play tab in portrait).
        EventBus.getDefault().post(EventFunction(17))
        app.runFor(Duration.ofSeconds(1))
        assertNotNull(app.fragment(RecordFragment::class.java))
        // The record page records once the song has played past its first second.
        app.runFor(Duration.ofSeconds(60)) { RecordManager.isRecording() }
        assertTrue(RecordManager.isRecording())
        // Two seconds are recorded while the song stays where it is (the looper's clock holds).
        val end = System.currentTimeMillis() + 2500
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val recorded = File(Environment.getExternalStorageDirectory(), "Calnovo/Recorder").listFiles()!!.single { it.isFile }
        assertTrue(recorded.length() > 0)
        // The song ends, and with it the recording: the take, mixed with the song's track, is saved as an MP3.
        val mp3 = File(recorded.path + ".mp3")
        app.runFor(Duration.ofSeconds(60)) { mp3.exists() && app.dialogTexts().contains("Recording finished") }
        assertFalse(RecordManager.isRecording())
        assertTrue(mp3.length() > 0 && mp3.readBytes().let { it[0] == 0xFF.toByte() && it[1].toInt() and 0xE0 == 0xE0 })
        // Saved, it is uploaded; my recordings lists it and plays the server's copy.
        app.click(app.clickable("OK"))
        app.runFor(Duration.ofSeconds(60)) { app.toastTexts() == listOf("Recording uploaded") }
        assertEquals(listOf("Recording uploaded"), app.toastTexts())
        val page = FragmentMineMyrecordsBinding.bind(app.openMineCard<FragmentMineMyRecords>("我的录音").requireView())
        app.runFor(Duration.ofSeconds(60)) { page.d.adapter?.count == 1 }
        assertTrue(app.texts().containsAll(listOf("(1)", "夏夜蝉鸣")))
        val listed = (page.d.adapter.getItem(0) as RecorderNetBean).musicUrl!!
        assertTrue(URL(listed).readBytes().contentEquals(mp3.readBytes()))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(listed), ShadowMediaPlayer.MediaInfo(2000, 0))
        app.click(page.layout2)
        // it plays to its end: position and length both at the take's two seconds
        assertEquals(listOf("00:02", "00:02"), listOf(page.textView4.text.toString(), page.textView3.text.toString()))
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(Duration.ofSeconds(10)) { app.page() !is FragmentMineMyRecords }

        app.click(app.main.findViewById(R.id.ll_tab_home))
        val bar = app.main.findViewById<RecyclerView>(R.id.rv_control_bar)!!
        bar.scrollToPosition(bar.adapter!!.itemCount - 1)
        app.runFor(Duration.ofSeconds(1))
        shadowOf(app.main.getSystemService(AudioManager::class.java)).addOutputDevice(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), false)
        app.click(barItem("Ear-back"))
        assertNotNull(app.fragment(DialogEarBackControl::class.java))
        app.click(barItem("Sound settings"))
        app.runFor(Duration.ofSeconds(1))
        // the sound settings with a row for each of the equalizer's five bands
        assertEquals(5, app.dialogs().last().findViewById<ViewGroup>(R.id.layout_equalizer)!!.childCount)
    }
}
