/*
 * Starts ActivityMain under Robolectric with a wired headset added as an output device, then posts
 * ear-back events on the default EventBus: both volumes, the init-and-open step, then the create
 * step that opens DialogEarBackControl. After the main looper runs, the dialog's seek bars show
 * the posted volumes scaled from the 0 to 1 range to 0 to 100, 0.4 as 40 and 0.3 as 30.
 */
package cn.calnovo.karaoke.container.audio

import android.media.AudioDeviceInfo
import android.media.AudioManager
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.databinding.DialogEarBackCtrlBinding
import cn.calnovo.karaoke.container.dialog.DialogEarBackControl
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import cn.calnovo.karaoke.container.model.event.EarBackEvent.EarBackStep
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowLooper

/** Ear-back settings posted as the ear-back dialog posts them reach ActivityMain's AudioController. */
@RunWith(RobolectricTestRunner::class)
class EarBackTest {

    @Test
    fun earBackAndVolumeSettingsReachTheAudioController() {
        val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
        val main = controller.get()
        // The headset is registered before any event is posted, so the controller sees it when
        // ear-back is set up.
        shadowOf(main.getSystemService(AudioManager::class.java)).addOutputDevice(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), false)
        val bus = EventBus.getDefault()
        bus.post(EarBackEvent(EarBackStep.VOLUME, 0.4f))
        bus.post(EarBackEvent(EarBackStep.VOCAL_VOLUME, 0.3f))
        bus.post(EarBackEvent(EarBackStep.INIT_AND_OPEN))
        bus.post(EarBackEvent(EarBackStep.CREATE))
        // Event handling on the main thread and the dialog's fragment transaction both finish only
        // once the main looper runs.
        ShadowLooper.idleMainLooper()

        // The dialog opens with the controller's values.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogEarBackControl>().single()
        val views = DialogEarBackCtrlBinding.bind(dialog.requireView())
        assertEquals(40, views.seekBarOne.progress)
        assertEquals(30, views.seekBarTwo.progress)
        // The native live-effect engine can't start on this machine, so ear-back stays off.
        assertFalse(views.iconOne.isSelected)
        // Ends the activity's lifecycle after the checks.
        controller.pause().stop().destroy()
    }
}
