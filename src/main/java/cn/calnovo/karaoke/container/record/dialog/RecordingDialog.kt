/*
 * RecordingDialog is shown during recording, with a wave animation driven by volume and a tip
 * line. createView starts the animation at volume 0, and updateVolume and updateTip push new
 * values into it. setup stops and releases the wave view and drops the reference, so any later
 * volume update has no effect.
 */
package cn.calnovo.karaoke.container.record.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import com.calnovo.karaoke.recorder.view.WaveLineView
import com.calnovo.ui.dialog.DialogHolder

class RecordingDialog : DialogHolder<String> {
    private var tipText: TextView? = null
    private var waveView: WaveLineView? = null
    private var closeVisible: Boolean? = false

    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_contenter_recording, parent, false)
        tipText = view.findViewById(R.id.record_tipView)
        waveView = view.findViewById(R.id.wave_view)
        val close = view.findViewById<ImageView>(R.id.btn_close)
        if (closeVisible != null) {
            if (closeVisible == true) {
                close.visibility = View.VISIBLE
            }
        }
        close.setOnClickListener { dialog.dismissDialog() }
        // The volume is set to 0 before startAnim so the wave begins flat.
        waveView?.setVolume(0)
        waveView?.startAnim()
        return view
    }

    override fun setup() {
        waveView?.stopAnim()
        waveView?.release()
        // Nulling the field turns later updateVolume and setup calls into no-ops, so the view is
        // released only once.
        waveView = null
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Negative volumes are clamped to 0 (for example -5 becomes 0); zero and positive values are
     * passed through with no upper bound.
     */
    fun updateVolume(volume: Int) {
        if (volume >= 0) {
            waveView?.setVolume(volume)
        } else {
            waveView?.setVolume(0)
        }
    }

    /**
     * A null tip keeps the text already shown.
     */
    fun updateTip(tip: String?) {
        if (tip != null) {
            tipText?.setText(tip)
        }
    }

    constructor() : super()
    constructor(closeVisible: Boolean?) : super() {
        this.closeVisible = closeVisible
    }
}
