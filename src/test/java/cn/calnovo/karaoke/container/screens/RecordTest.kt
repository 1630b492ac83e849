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
import cn.calnovo.karaoke.container.downloader.DownloadManageMusic
import cn.calnovo.karaoke.container.dialog.DialogEarBackControl
import cn.calnovo.karaoke.container.databinding.FragmentMineMyrecordsBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyRecords
import cn.calnovo.karaoke.container.model.bean.RecorderNetBean
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.record.RecordFragment
import cn.calnovo.karaoke.container.record.RecordManager
import cn.calnovo.karaoke.container.model.event.EventFunction
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.widget.EditText
import android.widget.SeekBar
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentSongMenu
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.voice.speech.VoiceSpeech
import org.robolectric.RuntimeEnvironment
import server.TestServer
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import java.time.Duration

/**
 * Recording (J15) and the sound controls (J16), in landscape, where the player page keeps its
 * control bar: the sound settings change the playing song's equalizer and bass boost, ear-back's
 * bars set their own volumes, and Record records the playing song (the song's end ends the
 * recording, mixed with the song's track into an MP3, which is uploaded, listed on my recordings
 * and played there); paused, Record refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordTest.DeviceEqualizer::class, RecordTest.DeviceBassBoost::class])
class RecordTest {
    /** A device's equalizer and bass boost report a level for each band, the levels' range and a strength; Robolectric's have none until one is set. */
    @Implements(Equalizer::class)
    class DeviceEqualizer : ShadowEqualizer() {
        override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> = when (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
            Equalizer.PARAM_BAND_LEVEL -> Optional.of(ByteBuffer.wrap(ByteArray(2)))
            Equalizer.PARAM_LEVEL_RANGE -> Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, -1500).putShort(2, 1500))
            else -> super.getDefaultParameter(parameter)
        }
    }

    @Implements(BassBoost::class)
    class DeviceBassBoost : ShadowAudioEffect() {
        override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> =
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH) Optional.of(ByteBuffer.wrap(ByteArray(2))) else super.getDefaultParameter(parameter)
    }

    private val app = AppDriver()

    /** The control bar's item of this name: its click area (icon_lay) beside or around the name. */
    private fun barItem(name: String): View = (app.textView(name)!!.parent as View).findViewById(R.id.icon_lay)!!

    /** A remote's key pressed and let go on a bar. */
    private fun press(bar: View, keyCode: Int, times: Int) = repeat(times) {
        bar.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        bar.onKeyUp(keyCode, KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /** A song found on the online songs page by its initials, added to the play list. */
    private fun add(song: String, initials: String) {
        app.main.findViewById<EditText>(R.id.input_edit)!!.setText(initials)
        app.runFor(Duration.ofSeconds(60)) { app.textView(song) != null }
        app.click(app.songButton(song, R.id.item_minner_add))
    }

    @Test
    fun aPlayingSongIsRecordedAndTheSoundControlsOpenFromTheControlBar() {
        // A device's microphone gives its samples as they come in (44.1 kHz, 16-bit stereo).
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes * 1000L / 176400)
                return sizeInBytes
            }
        })
        // The orientation setting's other value, which the app reads as it starts.
        PreferenceUtil.instance.putValue("SCREEN_DIRECTOR", "LANDSCAPE")
        RuntimeEnvironment.setQualifiers("+land")
        RuntimeEnvironment.getApplication().onCreate()
        app.start()
        shadowOf(app.main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // In landscape a login is WeChat's (not here) or the free VIP page's code, which a phone confirms.
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0048"}]""")
        // The page draws a new code each time user info comes back meanwhile: the phone confirms the code shown last.
        app.runFor(Duration.ofSeconds(60)) {
            TestServer.server.lastLoginQr()?.let { TestServer.server.confirmLogin(it, "13800138013") }
            UserInfoUtil.instance.isLogin()
        }
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0015"}]""")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentSongMenu }
        add("夏夜蝉鸣", "XYCM")
        app.runFor(Duration.ofSeconds(60)) { app.textView("OK") != null }
        app.click(app.clickable("OK"))
        app.click(app.songButton("夏夜蝉鸣", R.id.item_minner_add))
        app.runFor(Duration.ofSeconds(60)) { PlayerManager.instance.isPlaying }
        // The song is paused (push function 28) while the next one is ordered, back on the songs page.
        EventBus.getDefault().post(EventFunction(28))
        // (each play-list update, such as its download's, opens the play page: back once the download is done)
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMediaSimulation && DownloadManageMusic.instance.getFirstItem() == null }
        app.runFor(Duration.ofSeconds(1))
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentSongMenu }
        add("星河小调", "XHXD")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMediaSimulation }

        // Paused, the song can't be recorded; the sound controls meanwhile work on it.
        app.click(barItem("Record"))
        assertEquals(listOf("Cannot record while paused"), app.toastTexts())
        // The sound settings work on the song's equalizer and bass boost.
        app.click(barItem("Sound settings"))
        var dialog = app.dialogs().last()
        assertTrue(dialog.findViewById<View>(R.id.tab_preset_reverb)!!.width > 0)
        press(dialog.findViewById<ViewGroup>(R.id.layout_equalizer)!!.getChildAt(1).findViewById<View>(R.id.band_seek_bar)!!, KeyEvent.KEYCODE_DPAD_RIGHT, 3)
        press(dialog.findViewById<View>(R.id.fragment_effect_sb_heavy_bass)!!, KeyEvent.KEYCODE_DPAD_RIGHT, 4)
        val effect = PlayerManager.instance.getPlayerEffect()!!
        assertEquals(listOf(600, 200), listOf(effect.equalizer!!.getBandLevel(1).toInt(), effect.bassBoost!!.roundedStrength.toInt()))
        ShadowDialog.getShownDialogs().last().dismiss()

        // Ear-back's bars, with a headset plugged: music 100 to 90, voice 50 to 60, as shown when it opens again.
        shadowOf(app.main.getSystemService(AudioManager::class.java)).addOutputDevice(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), false)
        app.click(barItem("Ear-back"))
        dialog = app.dialogs().last()
        press(dialog.findViewById<View>(R.id.seek_bar_one)!!, KeyEvent.KEYCODE_DPAD_LEFT, 10)
        press(dialog.findViewById<View>(R.id.seek_bar_two)!!, KeyEvent.KEYCODE_DPAD_RIGHT, 10)
        app.fragment(DialogEarBackControl::class.java)!!.dismiss()
        app.runFor(Duration.ofSeconds(1))
        app.click(barItem("Ear-back"))
        dialog = app.dialogs().last()
        assertEquals(listOf(90, 60), listOf(R.id.seek_bar_one, R.id.seek_bar_two).map { dialog.findViewById<SeekBar>(it)!!.progress })
        app.fragment(DialogEarBackControl::class.java)!!.dismiss()

        // Playing, Record on the player page records it.
        EventBus.getDefault().post(EventFunction(27))
        app.click(barItem("Record"))
        app.runFor(Duration.ofSeconds(1))
        assertNotNull(app.fragment(RecordFragment::class.java))
        // The record page records once the song has played past its first second.
        app.runFor(Duration.ofSeconds(60)) { RecordManager.isRecording() }
        assertTrue(RecordManager.isRecording())
        // A take that started shows no start error.
        assertFalse(app.toastTexts().contains("Could not start recording"))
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
        val take = mp3.readBytes()
        assertTrue(take.size > 0 && take[0] == 0xFF.toByte() && take[1].toInt() and 0xE0 == 0xE0)
        // Saved, it is uploaded; my recordings lists it and plays the server's copy.
        app.click(app.clickable("OK"))
        app.runFor(Duration.ofSeconds(60)) { app.toastTexts() == listOf("Recording uploaded") }
        assertEquals(listOf("Recording uploaded"), app.toastTexts())
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0010"}]""")
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMineMyRecords }
        val page = FragmentMineMyrecordsBinding.bind((app.page() as FragmentMineMyRecords).requireView())
        app.runFor(Duration.ofSeconds(60)) { page.d.adapter?.count == 1 }
        assertTrue(app.texts().containsAll(listOf("(1)", "夏夜蝉鸣")))
        val listed = (page.d.adapter.getItem(0) as RecorderNetBean).musicUrl!!
        assertTrue(URL(listed).readBytes().contentEquals(take))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(listed), ShadowMediaPlayer.MediaInfo(2000, 0))
        app.click(page.layout2)
        // it plays to its end: position and length both at the take's two seconds
        assertEquals(listOf("00:02", "00:02"), listOf(page.textView4.text.toString(), page.textView3.text.toString()))
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(Duration.ofSeconds(60)) { app.page() !is FragmentMineMyRecords }

        // The next song's equalizer and bass boost start from what was stored.
        app.runFor(Duration.ofSeconds(60)) { PlayerManager.instance.getCurrentMusic()?.nameNorm == "星河小调" && PlayerManager.instance.getPlayerEffect() != null }
        val next = PlayerManager.instance.getPlayerEffect()!!
        assertEquals(listOf(600, 200), listOf(next.equalizer!!.getBandLevel(1).toInt(), next.bassBoost!!.roundedStrength.toInt()))
    }
}
