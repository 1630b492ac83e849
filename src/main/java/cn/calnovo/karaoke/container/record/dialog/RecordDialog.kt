/*
 * RecordDialog plays a recording back through the RecordPlayer singleton and shows its progress.
 * startPlayback registers the dialog as the player's listener, and the callbacks switch between a
 * pulsing loading indicator and a progress row with a spinning image. EventRecorder begin and stop
 * events are posted on the default EventBus so other components can follow the listening state.
 * reset releases the player and returns the views to their loading state.
 */
package cn.calnovo.karaoke.container.record.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.event.EventRecorder
import cn.calnovo.karaoke.container.player.record.RecordPlayer
import cn.calnovo.karaoke.container.record.control.RecordControl
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.view.avloading.AVLoadingIndicatorView
import cn.calnovo.karaoke.container.view.avloading.indicators.PulseIndicator
import com.calnovo.ui.dialog.DialogHolder
import org.greenrobot.eventbus.EventBus

class RecordDialog : DialogHolder<String>, RecordPlayer.PlaybackListener {
    private var currentTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    private var progressContainer: View? = null
    private var loadingView: AVLoadingIndicatorView? = null
    private var spinView: ImageView? = null
    /**
     * Only true shows the close button; null and false leave it as the layout defines it.
     */
    private var closeVisible: Boolean? = false

    /**
     * Both times are passed through DateUtils.formatDuration, in whatever unit RecordPlayer
     * reports.
     */
    override fun onProgress(currentTime: Int, totalTime: Int) {
        updateTime(currentTime, totalTime)
    }

    override fun onStart() {

    }

    override fun onCompleted() {
        // The same EventRecorder(ACTION_LISTEN_STOP) is posted on completion, error and reset.
        EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_LISTEN_STOP))
    }

    /**
     * spinView uses !!, so this throws NullPointerException if preparation completes before
     * createView has run.
     */
    override fun onPrepared() {
        progressContainer?.visibility = View.VISIBLE
        loadingView?.visibility = View.INVISIBLE
        spinView!!.startAnimation(
            AnimationUtils.loadAnimation(
                dialog.context,
                R.anim.anim_rotate
            )
        )
    }

    /**
     * An error restores the same views that reset sets and posts the same stop event.
     */
    override fun onError(code: Int) {
        progressContainer?.visibility = View.INVISIBLE
        loadingView?.visibility = View.VISIBLE
        EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_LISTEN_STOP))
    }

    /**
     * The view fields stay null until this runs, so the ?. updates made earlier do nothing.
     */
    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.record_dialog, parent, false)
        currentTimeText = view.findViewById(R.id.filmCurrentTime)
        totalTimeText = view.findViewById(R.id.filmTotalTime)
        progressContainer = view.findViewById(R.id.progressLayout)
        loadingView = view.findViewById(R.id.tipLayout)
        spinView = view.findViewById(R.id.iv_spin)
        loadingView?.setIndicator(PulseIndicator())
        val close = view.findViewById<ImageView>(R.id.btn_close)
        if (closeVisible != null) {
            if (closeVisible == true) {
                close.visibility = View.VISIBLE
            }
        }
        close.setOnClickListener { dialog.dismissDialog() }
        return view
    }

    /**
     * Returning false leaves every key to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Clears the rotation started in onPrepared.
     */
    override fun setup() {
        spinView?.clearAnimation()
    }

    /**
     * 开始播放
     *
     * @param path 视频地址
     */
    fun startPlayback(path: String, control: RecordControl?) {
        // A control that reports isPlaying is released first; a null or idle control is left
        // untouched.
        if (control != null && control.isPlaying) {
            control.release()
        }
        // EventRecorder(ACTION_LISTEN_BEGIN) is posted before the player is prepared, and one of the
        // EventRecorder(ACTION_LISTEN_STOP) paths follows it.
        EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_LISTEN_BEGIN))
        // The listener is set before preparing so that the prepare, progress and error callbacks
        // reach this dialog.
        RecordPlayer.listener = this
        RecordPlayer.setDataSourceAndPrepare(path)
    }

    /**
     * 停止播放
     */
    fun reset() {
        // If release throws, the exception is printed and swallowed, the remaining steps are
        // skipped and the listener stays set; finally still posts the stop event.
        try {
            RecordPlayer.release()
            RecordPlayer.listener = null
            // Shows both times as the formatted value of 0.
            updateTime(0, 0)
            progressContainer?.visibility = View.INVISIBLE
            loadingView?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            EventBus.getDefault().post(EventRecorder(EventRecorder.ACTION_LISTEN_STOP))
        }
    }

    override fun onPause() {

    }

    /**
     * 更新当前时间
     */
    private fun updateTime(currentTime: Int, totalTime: Int) {
        currentTimeText?.setText(DateUtils.instance.formatDuration(currentTime))
        totalTimeText?.setText(DateUtils.instance.formatDuration(totalTime))
    }

    constructor() : super()
    /**
     * A closeVisible of true makes createView show the close button.
     */
    constructor(closeVisible: Boolean?) : super() {
        this.closeVisible = closeVisible
    }

    override fun onVisualizerLevel(level: Int) {

    }
}
