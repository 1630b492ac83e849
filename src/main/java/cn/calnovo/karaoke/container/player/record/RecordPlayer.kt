/*
 * Plays one audio file at a time through a single shared MediaPlayer and reports to one
 * PlaybackListener. setDataSourceAndPrepare resets or creates the player and prepares it
 * asynchronously. onPrepared then starts playback, attaches an FFT Visualizer for level readings
 * and launches a ticker that reports position once a second. Completion and errors release the
 * player, visualizer and ticker, and completion also clears listener, so later playback reports
 * nothing until it is set again.
 */
package cn.calnovo.karaoke.container.player.record

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.Visualizer

import com.safframework.kotlin.coroutines.ioScope
import com.safframework.kotlin.coroutines.runOnUI

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 录音播放 player
 */
object RecordPlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private var mediaPlayer: MediaPlayer? = null
    private var visualizer: Visualizer? = null
    private var fftAnalyzer: FftAnalyzer? = null
    private var tickerJob: Job? = null
    var listener: PlaybackListener? = null

    fun getCurrentPosition(): Int {
        return if (mediaPlayer == null) 0 else mediaPlayer!!.currentPosition
    }

    fun getDuration(): Int {
        return if (mediaPlayer == null) 0 else mediaPlayer!!.duration
    }

    /**
     * An existing player is stopped if needed and reset to its idle state so it accepts a new data
     * source; the three listeners are set again on every call.
     */
    private fun prepareMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.reset()
        } else {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer!!.setOnPreparedListener(this)
        mediaPlayer!!.setOnCompletionListener(this)
        mediaPlayer!!.setOnErrorListener(this)
    }

    /**
     * Uses the largest capture size and 75% of the maximum capture rate and requests only FFT
     * data; if setup throws, the visualizer is released and the fixed level 90 is reported once.
     */
    private fun setupVisualizer() {
        releaseVisualizer()
        if (fftAnalyzer == null) {
            fftAnalyzer = FftAnalyzer()
        }
        try {
            visualizer = Visualizer(mediaPlayer!!.audioSessionId)
            val captureSize = Visualizer.getCaptureSizeRange()[1]
            val captureRate = (Visualizer.getMaxCaptureRate() * 0.75).toInt()
            visualizer!!.captureSize = captureSize
            visualizer!!.setDataCaptureListener(captureListener, captureRate, false, true)
            visualizer!!.scalingMode = Visualizer.SCALING_MODE_NORMALIZED
            visualizer!!.enabled = true
        } catch (e: Exception) {
            releaseVisualizer()
            listener?.onVisualizerLevel(90)
        }
    }

    private fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
            }
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    private fun releaseVisualizer() {
        if (visualizer != null) {
            visualizer!!.enabled = false
            visualizer!!.release()
            visualizer = null
        }
    }

    private val captureListener: Visualizer.OnDataCaptureListener = object : Visualizer.OnDataCaptureListener {
        var level = 90
        var fftLevel: Int = 0

        override fun onWaveFormDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {}
        // A zero FFT average keeps the previous level, and the value sent is scaled by 1.4: an
        // average of 50 sends 70, while a zero before any non-zero reading sends 126 from the
        // starting 90.
        override fun onFftDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {
            if (listener != null) {
                fftLevel = fftAnalyzer!!.average(bytes)
                level = if (fftLevel == 0) level else fftLevel
                listener?.onVisualizerLevel((1.4f * level).toInt())
            }
        }
    }

    /**
     * Any earlier ticker is cancelled so only one loop runs; it reports at once, then every
     * second, and ends once isPlaying is false, so pause stops it and start launches a new one.
     */
    private fun startTicker() {
        tickerJob?.cancelChildren()
        tickerJob?.cancel()
        tickerJob = ioScope().launch {
            while (isActive && isPlaying) {
                runOnUI {
                    if (listener != null) {
                        listener!!.onProgress(getCurrentPosition(), getDuration())
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Final progress is read while the player still exists, since getDuration returns 0 after
     * release; the listener is cleared before release.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        listener?.onProgress(getDuration(), getDuration())
        listener?.onCompleted()
        listener = null
        release()
    }

    /**
     * The player is released before the listener hears of the error; returning false tells
     * MediaPlayer the error was not handled.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        release()
        listener?.onError(-1)
        return false
    }

    /**
     * Starts the stored player rather than the parameter; the visualizer reads the player's audio
     * session, so it is attached only after preparation.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        this.mediaPlayer?.start()
        listener?.onPrepared()
        setupVisualizer()
        startTicker()
    }

    /**
     * Any exception thrown by MediaPlayer.isPlaying counts as not playing.
     */
    val isPlaying: Boolean
        get() = if (mediaPlayer != null) try {
            mediaPlayer!!.isPlaying
        } catch (e: Exception) {
            false
        } else false

    /**
     * onPause is reported even when no player exists.
     */
    fun pause() {
        mediaPlayer?.pause()
        listener?.onPause()
    }

    fun setDataSourceAndPrepare(path: String) {
        try {
            prepareMediaPlayer()
            mediaPlayer!!.setDataSource(path)
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            release()
            listener?.onError(-1)
        }
    }

    fun start() {
        mediaPlayer?.start()
        listener?.onStart()
        startTicker()
    }

    /**
     * The ticker and visualizer go before the player whose position and session they read; with
     * nothing held the call does nothing.
     */
    fun release() {
        if (tickerJob != null) {
            tickerJob!!.cancelChildren()
            tickerJob!!.cancel()
            tickerJob = null
        }
        releaseVisualizer()
        releaseMediaPlayer()
    }

    interface PlaybackListener {
        fun onProgress(progress: Int, duration: Int)
        fun onCompleted()
        fun onPrepared()
        fun onStart()
        fun onVisualizerLevel(level: Int)
        fun onError(state: Int)
        fun onPause()
    }
}
