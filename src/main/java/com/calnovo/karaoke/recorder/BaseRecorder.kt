/*
 * Holds the AudioRecord, output file, listeners and PCM settings for a recorder, while subclasses
 * define isActive. startTimer drives progress reporting on a background Timer. release stops that
 * timer and frees the AudioRecord.
 */
package com.calnovo.karaoke.recorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler

import java.io.File
import java.util.Timer

/**
 * 基础录音器，持有 AudioRecord 并负责录音计时
 */
abstract class BaseRecorder {
    
    var audioRecord: AudioRecord? = null
    var outputFile: File? = null

    var listener: RecordListener? = null
    var dataListener: AudioDataListener? = null
    private var timer: Timer? = null
    var handler: Handler? = null
        private set
    protected var elapsedMillis: Long = 0
    protected var volume = 0

    protected var audioSource = MediaRecorder.AudioSource.MIC
    protected var bitsPerSample = 16
    protected var sampleRate = 44100
    protected var channelCount = 2
    protected var audioChannelConfig = AudioFormat.CHANNEL_IN_STEREO
    protected var audioEncoding = AudioFormat.ENCODING_PCM_16BIT

    abstract fun isActive(): Boolean

    protected fun startTimer() {
        // Cancelling any earlier timer first keeps a single timer ticking, and elapsedMillis
        // restarts at zero.
        stopTimer()
        elapsedMillis = 0
        if (handler == null) {
            handler = Handler(android.os.Looper.getMainLooper())
        }
        timer = java.util.Timer()
        timer?.schedule(object : java.util.TimerTask() {
            override fun run() {
                // Ticks while inactive add nothing, so pauses do not count toward the duration.
                if (isActive()) {
                    elapsedMillis += 200
                    // onVolume is called on the Timer thread every 200 ms, not on the main thread.
                    listener?.onVolume(volume)
                    // Every fifth tick, at 1000 ms, 2000 ms and so on, the duration is posted to
                    // the main looper for onDuration.
                    if ((elapsedMillis / 200) % 5 == 0L) {
                        val h = handler
                        if (h != null) {
                            h.post(object : Runnable {
                                override fun run() {
                                    listener?.onDuration(elapsedMillis)
                                }
                            })
                        }
                    }
                }
            }
        }, 200, 200)
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * 确保父目录存在
     * @param file 目标文件
     * @return 未出现异常时为 true
     */
    fun ensureParentDirectory(file: File): Boolean {
        return try {
            val parent = file.parentFile
            if (parent != null && !parent.exists()) {
                file.parentFile.mkdirs()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun release() {
        stopTimer()
        try {
            // stop is called only in state AudioRecord.STATE_INITIALIZED.
            if (audioRecord != null && audioRecord?.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord?.stop()
            }
            audioRecord?.release()
        } finally {
            // Nulling in finally leaves audioRecord null even when stop or release throws, so a
            // second release skips both calls.
            audioRecord = null
        }
    }
}
