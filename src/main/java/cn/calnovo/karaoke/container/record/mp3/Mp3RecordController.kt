/*
 * Drives one Mp3Recorder on behalf of RecorderHost. start pushes the open configuration
 * properties, the output file and the listener into it, then starts it, while every other host
 * call delegates to that same recorder. The properties are read at each start, so subclasses
 * change capture settings by overriding them.
 */
package cn.calnovo.karaoke.container.record.mp3

import cn.calnovo.karaoke.container.record.RecorderHost
import com.calnovo.karaoke.recorder.RecordListener
import com.calnovo.karaoke.recorder.RecorderConstants
import com.calnovo.karaoke.recorder.impl.Mp3Recorder
import java.io.File

open class Mp3RecordController : RecorderHost {

    private val recorder = Mp3Recorder()

    /**
     * Piecewise linear map with truncating integer division: 0..100 gives 0..16, 100..500 gives
     * 16..32, 500..1500 gives 33..66, and above that it rises from 66 with no cap. For example,
     * 300 → 200*16/400+16 = 24, 1000 → 16+33 = 49, and 4000 → 99.
     */
    override fun volumeOf(decibel: Int): Int =
        when {
            decibel <= 100 -> decibel * 16 / 100
            decibel <=  500  -> (decibel - 100) * 16 / 400 + 16
            decibel <=  1500 -> (decibel - 500) * 33 / 1000 + 33
            else -> (decibel - 1500) * 33 / 2500  + 66
        }

    override fun pause() {
        recorder.stopRecording()
    }

    override fun isStopped(): Boolean = recorder.isFinished()

    override fun isActive(): Boolean = recorder.isActive()

    /**
     * The output file and listener are replaced on each call before startRecording.
     */
    override fun start(path: String, listener: RecordListener?) {
        recorder.setSampleRate2(sampleRate)
        recorder.setAudioFormat(channelCount)
        recorder.setChannelConfig(bitsPerSample)
        recorder.setAudioSource2(audioSource)
        recorder.setChannelMode(encodeMode)
        recorder.setBitRate(bitrate)
        recorder.setQuality(encodeQuality)
        recorder.setBufferMultiplier(bufferSizeFactor)
        recorder.outputFile = File(path)
        recorder.listener = listener
        recorder.startRecording()
    }

    override fun resume() {
        recorder.discardRecording()
    }

    open val encodeMode: Int
        get() = RecorderConstants.defaultEncodeMode()
    override fun isRecording(): Boolean = recorder.isActive()
    open val channelCount: Int
        get() = 2
    open val audioSource: Int
        get() = 1
    open val bitsPerSample: Int
        get() = 16
    open val bitrate: Int
        get() = 320

    open val encodeQuality: Int
        get() = 5
    open val bufferSizeFactor: Int
        get() = 4
    open val sampleRate: Int
        get() = 44100
}
