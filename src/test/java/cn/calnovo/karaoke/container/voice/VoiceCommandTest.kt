package cn.calnovo.karaoke.container.voice

import android.app.Application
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
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** Voice results as the voice bus hands them to VoiceCommandDispatcher (VoiceSpeech), and the app events they become. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceCommandTest {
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
        DeviceInfoUtil.instance.setForeground(true)
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"MUSIC_CONTROL","params":"3"}]""")
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"PAGE_CHANGE","params":"0012"}]""")
        awaitMain { pages.isNotEmpty() }
        assertEquals(listOf(9), functions)
        assertEquals("0012", pages[0].pageCode)
        assertTrue(pages[0].data!!.getBoolean("isVoice"))

        // In the background a control command is dropped.
        DeviceInfoUtil.instance.setForeground(false)
        VoiceSpeech.instance.handleVoiceData("""[{"clientContext":"MUSIC_CONTROL","params":"1"}]""")
        assertEquals(listOf(9), functions)
    }
}
