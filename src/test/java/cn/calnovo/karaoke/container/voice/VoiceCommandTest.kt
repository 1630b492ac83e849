/*
 * Feeds JSON voice results to VoiceSpeech.handleVoiceData and records the function and page events
 * they post on the default EventBus. It also checks ChannelSetImpl.adjustVolume against
 * Robolectric's AudioManager. The subscription lasts from setUp to tearDown, so each test sees
 * only the events it caused.
 */
package cn.calnovo.karaoke.container.voice

import android.app.Application
import android.media.AudioManager
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventPage
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.speech.VoiceSpeech
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** Voice results as the voice bus hands them to VoiceCommandDispatcher (VoiceSpeech), the app events they become, and a relative volume change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceCommandTest {
    /**
     * Arrival order is kept; copy-on-write because posts may come from a thread other than the
     * test's.
     */
    private val functions = CopyOnWriteArrayList<Int>()
    private val pages = CopyOnWriteArrayList<EventPage>()

    @Subscribe
    fun onFunction(event: EventFunction) { functions.add(event.functionCode) }

    @Subscribe
    fun onPage(event: EventPage) { pages.add(event) }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun aVoiceCommandBecomesTheControlOrPageEventItNames() {
        // Foreground is set first; the second half of the test shows that control commands are
        // dropped in the background.
        DeviceInfoUtil.instance.setForeground(true)
        // A MUSIC_CONTROL result with params 3 must become function code 9.
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"MUSIC_CONTROL","params":"3"}]""")
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0012"}]""")
        // Waits only on the page event; the function event is expected to be recorded by then.
        awaitMain { pages.isNotEmpty() }
        assertEquals(listOf(9), functions)
        assertEquals("0012", pages[0].pageCode)
        // The page event carries the code from params and an isVoice flag in its data.
        assertTrue(pages[0].data!!.getBoolean("isVoice"))

        // In the background a control command is dropped.
        DeviceInfoUtil.instance.setForeground(false)
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"MUSIC_CONTROL","params":"1"}]""")
        // The list still holds only the 9 from the foreground command.
        assertEquals(listOf(9), functions)
    }

    @Test
    fun aRelativeVolumeChangeMovesTheStreamAtLeastAStep() {
        // ActivityMain hands a relative "volume" result (as "louder": +1 percent) to the channel.
        val app = RuntimeEnvironment.getApplication()
        val audio = app.getSystemService(AudioManager::class.java)!!
        // From 6, a change of 1 must raise the stream to 7 and -1 bring it back to 6, so even a
        // small relative change moves a whole step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0)
        ChannelSetImpl.instance.adjustVolume(app, 0, 1)
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        ChannelSetImpl.instance.adjustVolume(app, 0, -1)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
