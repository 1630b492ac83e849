/*
 * RecordOverDialog shows a tip message with an optional spinning indicator. createView inflates
 * the layout and caches the text and indicator views, and showTip updates them afterwards. A
 * showTip call made before createView does nothing, because both fields are still null.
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
import cn.calnovo.karaoke.container.view.avloading.AVLoadingIndicatorView
import cn.calnovo.karaoke.container.view.avloading.indicators.SpinIndicator
import com.calnovo.ui.dialog.DialogHolder

class RecordOverDialog : DialogHolder<String> {
    private var tipText: TextView? = null
    private var progressView: AVLoadingIndicatorView? = null
    /**
     * Only true shows the close button; null and false keep the layout default.
     */
    private var closeVisible: Boolean? = false

    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_contenter_recordsover, parent, false)
        tipText = view.findViewById(R.id.tv_tip)
        progressView = view.findViewById(R.id.progressView)
        val close = view.findViewById<ImageView>(R.id.btn_close)
        if (closeVisible != null) {
            if (closeVisible == true) {
                close.visibility = View.VISIBLE
            }
        }
        close.setOnClickListener { dialog.dismissDialog() }
        // The indicator animation is set once, when the view is created.
        progressView?.setIndicator(SpinIndicator())
        return view
    }

    /**
     * A false isElectro uses GONE, so the indicator also gives up its layout space instead of only
     * being hidden.
     */
    fun showTip(tip: String, isElectro: Boolean) {
        if (isElectro) {
            progressView?.visibility = View.VISIBLE
        } else {
            progressView?.visibility = View.GONE
        }
        tipText?.setText(tip)
    }

    override fun setup() {

    }

    /**
     * Returning false leaves key handling to the dialog default.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    constructor() : super()
    constructor(closeVisible: Boolean?) : super() {
        this.closeVisible = closeVisible
    }
}
