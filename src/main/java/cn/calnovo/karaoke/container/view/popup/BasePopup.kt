/*
 * Wraps a PopupWindow around a view binding that each subclass inflates. Construction inflates the
 * binding, configures the window, calls onViewBound and sets up an auto-dismiss debouncer. Because
 * this runs in the base init, subclass overrides of inflateBinding, isFullScreen and onViewBound
 * run before the subclass's own property initializers. Each show method registers on EventBus when
 * needsEventBus is true and starts the debouncer. Every dismissal lands in onDismiss, which calls
 * onPopupDismissed, cancels the debouncer, notifies dismissListener and unregisters.
 */
package cn.calnovo.karaoke.container.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.calnovo.sdk.util.Debouncer
import com.calnovo.ui.dialog.DialogManager
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

abstract class BasePopup<T : ViewBinding>(val context2: Context) : PopupWindow.OnDismissListener {
    protected lateinit var binding: T
        private set
    protected val context get() = context2

    protected val popupWindow: PopupWindow
    private val autoDismissTask: Debouncer

    /**
     * Read only when the debouncer is built in init, so it fixes the delay once per popup.
     */
    private var autoDismissDelay = 30000
    /**
     * Off by default, so the debouncer firing closes nothing until a subclass calls
     * setDismissEnabled(true).
     */
    private var dismissEnabled = false

    private var dismissListener: PopupWindow.OnDismissListener? = null

    open fun isFullScreen(): Boolean = false

    init {
        val inflater = LayoutInflater.from(context2)
        binding = inflateBinding(inflater, null)

        // Width wraps the content; height is WRAP_CONTENT when isFullScreen returns true and
        // MATCH_PARENT otherwise, and the final true makes the window focusable.
        popupWindow = PopupWindow(
            binding!!.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            if (isFullScreen()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT, true
        )

        popupWindow.contentView.systemUiVisibility = DialogManager.uiVisibility

        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Lets the window extend past the screen edges instead of being clipped to them.
        popupWindow.isClippingEnabled = false
        popupWindow.isOutsideTouchable = true
        // The popup is its own dismiss listener, so any dismissal, including outside touches, goes
        // through onDismiss.
        popupWindow.setOnDismissListener(this)

        // Called after the window exists, so subclasses may use popupWindow here.
        onViewBound(binding!!)

        // Closes the popup once the delay has passed, if dismissing is enabled.
        autoDismissTask =
            object : Debouncer(autoDismissDelay) {
                override fun run() {
                    if (dismissEnabled)
                        dismiss()
                }
            }
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): T

    protected open fun onViewBound(v: T) {}

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun getString(strId: Int): String = context2.getString(strId)

    open fun needsEventBus(): Boolean = false

    abstract fun onPopupDismissed()

    fun setAnimationStyle(animationStyle: Int) {
        popupWindow.setAnimationStyle(animationStyle)
    }

    override fun onDismiss() {
        onPopupDismissed()
        autoDismissTask.cancel()
        dismissListener?.onDismiss()
        // Unregisters only if registered, matching the conditional register in the show methods.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    fun setDismissEnabled(dismissEnabled: Boolean) {
        this.dismissEnabled = dismissEnabled
    }

    fun setPopupHeight(h: Int) {
        popupWindow.height = h
    }

    fun setWidthMm(wMm: Int) {
        // Takes the larger of the AutoSize millimetre-to-pixel conversion and 0.8 times wMm, so
        // for wMm 100 the width is never below 80 px.
        popupWindow.width = Math.max(AutoSizeUtils.mm2px(context2, wMm.toFloat()), (wMm * 0.8).toInt())
    }

    fun setPopupWidth(width: Int) {
        popupWindow.width = width
    }

    open fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int, gravity: Int) {
        // The isRegistered check keeps a second show from registering the same popup twice.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        autoDismissTask.start(true)
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity)
    }

    open fun showAtLocation(anchor: View?, gravity: Int, x: Int, y: Int) {
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        autoDismissTask.start(true)
        popupWindow.showAtLocation(anchor, gravity, x, y)
    }
}
