/*
 * Wraps AudioLib for the activity. init creates the engine, picks the API and sets the devices,
 * and open or toggle then switch the mix effect. close deletes the engine, so every restart goes
 * back through initAndOpen. close(true) remembers a running effect, and resume replays initAndOpen
 * once for it. The setters cache their last values for the UI to read.
 */
package cn.calnovo.karaoke.container.audio

import android.media.AudioManager
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.player.core.PlayerManager
import com.calnovo.audiolibrary.AudioLib

/**
 * 音频管理器
 * 用于管理前台混音渲染模块的启动、停止以及各种音频配置
 * 可依据活动生命周期自动处理音频的资源释放和恢复
 *
 */
class AudioController(private val context: ActivityMain) {
    private val defaultApi = 0
    private val preferredApi = 1
    /**
     * Starts at defaultApi; applyApi can move it to preferredApi, nothing shown moves it back, and
     * toggle keeps reusing that choice.
     */
    private var currentApi = defaultApi
    /**
     * 前台混音渲染模块是否已经开启
     */
    var effectEnabled = false
        private set
    private var resumeOnStart = false
    private var aaudioRecommended = true
    private var deviceId = 0
    /**
     * 获取音乐音量
     */
    var musicVolume = 100
        private set
    /**
     * 获取人声音量
     */
    var personVolume = 50
        private set
    /**
     * 获取音效类型
     */
    var vocalEffect = -1
        private set

    /**
     * 音频驱动选择
     */
    private fun applyApi() {
        // Only the default is overridden, and only when isAAudioRecommended returned false during
        // init.
        if (currentApi == defaultApi && !aaudioRecommended) {
            currentApi = preferredApi
        }
        AudioLib.setAPI(currentApi)
    }

    /**
     * 画面不在前台的时候，需要释放音频渲染资源
     *
     * @param shouldResume 是否在画面重新回到前台后，需要恢复音频渲染业务
     */
    fun close(shouldResume: Boolean = false) {
        // Computed before effectEnabled is cleared, since the other order would always give false.
        // Example: close(true) with the effect on sets it true, and with the effect off sets it
        // false.
        resumeOnStart = shouldResume && effectEnabled
        AudioLib.setEffectOn(false)
        effectEnabled = false
        AudioLib.delete()
    }

    /**
     * 初始化音频，包含音频驱动初始化，以及选择采集和播放设备
     */
    fun init() {
        context.volumeControlStream = AudioManager.STREAM_MUSIC
        AudioLib.init(context)
        AudioLib.create()
        // Queried after create and before applyApi, which reads it.
        aaudioRecommended = AudioLib.isAAudioRecommended()
        applyApi()
        AudioLib.setRecordingDeviceId(deviceId)
        AudioLib.setPlaybackDeviceId(deviceId)
    }

    /**
     * 启动音频
     */
    fun initAndOpen() {
        // initAndOpen relies on close having cleared effectEnabled. If the effect is still on,
        // toggle turns it off instead.
        init()
        toggle()
    }

    /**
     * 打开音频渲染混音
     */
    fun open() {
        // Takes AudioLib's return value, so a failed start leaves effectEnabled false.
        effectEnabled = AudioLib.setEffectOn(true)
    }

    /**
     * 切换混音模式音频渲染，即启动或者停止前台混音业务
     */
    fun toggle() {
        if (effectEnabled) {
            // Uses the default false, so toggling off never schedules a resume.
            close()
        } else {
            AudioLib.setAPI(currentApi)
            open()
        }
    }

    /**
     * 当画面回到前台时，恢复音频处理
     */
    fun resume() {
        if (resumeOnStart && !effectEnabled) {
            initAndOpen()
        }

        // Cleared even when nothing reopened, so one close(true) yields at most one resume.
        resumeOnStart = false
    }

    /**
     * 设置人声音量
     *
     * @param volume        音量大小，取值范围 0~1
     */
    fun setVocalVolume(volume: Float) {
        // Scaled to 0..100 and truncated: 0.257f gives 25.
        personVolume = (volume * 100).toInt()
        AudioLib.setPersonVolume(volume)
    }

    /**
     * 设置伴奏音乐的音量
     *
     * @param volume 音量大小，取值范围 0~1
     */
    fun setVolume(volume: Float) {
        musicVolume = (volume * 100).toInt()
        PlayerManager.instance.setSpeed(volume)
    }

    /**
     * 设置人声伴奏音效
     *
     * @param vocalType   音效类型
     */
    fun setVocalType(vocalType: Int) {
        vocalEffect = vocalType
        AudioLib.setPersonVocalEffect(vocalType)
    }
}
