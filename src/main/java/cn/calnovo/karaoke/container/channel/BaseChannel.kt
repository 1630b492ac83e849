package cn.calnovo.karaoke.container.channel

import android.content.Context
import android.media.AudioManager
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.model.event.EarBackEvent
import cn.calnovo.karaoke.container.model.event.EventVoiceSceneMode
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import org.greenrobot.eventbus.EventBus

/**
 * The channel settings a device family may change: local play, child mode, volumes, scene mode,
 * the settings dialog and the music storage sizes (MB).
 */
abstract class BaseChannel : BaseLeishiChannel() {

    /** Microphone (1) and vocal effect (2) volumes, 0..100, as last set here; index 0 is the system's own. */
    private val volumes = intArrayOf(0, 50, 50)

    /** Songs may play from their local copies (the boot config's supportLocal). */
    val isEnabled: Boolean
        get() = getEnabled()

    /** The id the push service knows this device by. */
    val hid: String
        get() = DeviceInfoUtil.instance.getDeviceId()

    fun isChildModeEnabled() = isChildMode

    /** The channel's settings dialog. */
    open fun showDialog(context: Context, fragmentManager: FragmentManager) {}

    /** channel 0 the system (music) volume, 1 the microphone's ear-back, 2 the vocal effect; value 0..100. */
    fun setVolume(context: Context, channel: Int, value: Int) {
        val volume = value.coerceIn(0, 100)
        if (channel == 0) {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume * max / 100, AudioManager.FLAG_SHOW_UI)
        } else {
            volumes[channel] = volume
            val step = if (channel == 1) EarBackEvent.EarBackStep.VOLUME else EarBackEvent.EarBackStep.VOCAL_VOLUME
            EventBus.getDefault().post(EarBackEvent(step, volume / 100f))
        }
    }

    fun adjustVolume(context: Context, channel: Int, delta: Int) {
        if (channel == 0) {
            // in the stream's own steps: a relative change moves it at least one step its way
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val steps = (delta * max / 100).let { if (it == 0) Integer.signum(delta) else it }
            am.setStreamVolume(AudioManager.STREAM_MUSIC, (am.getStreamVolume(AudioManager.STREAM_MUSIC) + steps).coerceIn(0, max), AudioManager.FLAG_SHOW_UI)
        } else setVolume(context, channel, volumes[channel] + delta)
    }

    /** A scene (sound preset) asked for by push, handled as the voice command of the same name. */
    fun setSceneMode(context: Context, scene: String?) {
        if (!scene.isNullOrEmpty()) EventBus.getDefault().post(EventVoiceSceneMode(scene))
    }

    open fun getMusicFileDir(): Int = 1536

    open fun getMusicFileType(): Int = 1536

    open fun getMusicFileOption(): Int = 512
}
