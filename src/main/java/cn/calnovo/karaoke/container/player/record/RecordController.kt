/*
 * Connects RecordPlayer's playback callbacks to one optional RecordListener and to EventBus.
 * startRecording registers this object as RecordPlayer's listener and starts an asynchronous
 * prepare of the file at path. From then on, the callbacks forward progress, preparation, pause
 * and resume to the RecordListener. Completion, errors and stopRecording each post EventRecorder
 * with code 7, and startRecording posts code 6.
 */
package cn.calnovo.karaoke.container.player.record

import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.record.control.RecordControl

import org.greenrobot.eventbus.EventBus

class RecordController : RecordPlayer.PlaybackListener {
    private var listener: RecordListener? = null
    override fun onProgress(progress: Int, duration: Int) {
        dispatchProgress(progress, duration)
    }

    /**
     * Completion and errors take the same path, so the RecordListener sees both as onCompletion.
     */
    override fun onCompleted() {
        EventBus.getDefault().post(EventRecorder(7))
        listener?.onCompletion()
    }

    override fun onPrepared() {
        listener?.onPrepared()
    }

    override fun onStart() {
        listener?.onStateChanged(false)
    }

    override fun onVisualizerLevel(level: Int) {}
    override fun onError(state: Int) {
        EventBus.getDefault().post(EventRecorder(7))
        listener?.onCompletion()
    }

    override fun onPause() {
        listener?.onStateChanged(true)
    }

    fun startRecording(path: String, controller: RecordControl?) {
        if (controller != null && controller.isPlaying) {
            controller.release()
        }
        EventBus.getDefault().post(EventRecorder(6))
        RecordPlayer.listener = this
        RecordPlayer.setDataSourceAndPrepare(path)
    }

    /**
     * Code 7 is posted in finally, so it goes out even if release throws; stopping reports
     * onProgress(0, 0) but never calls onCompletion.
     */
    fun stopRecording() {
        try {
            RecordPlayer.release()
            RecordPlayer.listener = null
            dispatchProgress(0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            EventBus.getDefault().post(EventRecorder(7))
        }
    }

    fun pause() {
        RecordPlayer.pause()
    }

    fun resume() {
        RecordPlayer.start()
    }

    private fun dispatchProgress(progress: Int, duration: Int) {
        if (listener != null) {
            listener!!.onProgress(progress, duration)
        }
    }

    fun setListener(listener: RecordListener?) {
        this.listener = listener
    }

    val isPlaying: Boolean
        get() = RecordPlayer.isPlaying

    interface RecordListener {
        fun onProgress(progress: Int, duration: Int)
        fun onCompletion()
        fun onPrepared()
        fun onStateChanged(paused: Boolean)
    }
}
