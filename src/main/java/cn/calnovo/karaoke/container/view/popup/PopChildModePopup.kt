/*
 * Full-screen confirmation popup. primaryText dismisses it and then runs onClicked, while
 * secondaryText, the root and the auto-dismiss timer only close it. Unlike the intercept popup,
 * dismissal alone never runs the callback. showPopup fills the screen and centres the window or
 * anchors it to the bottom according to orientation.
 */
package cn.calnovo.karaoke.container.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopChildModeBinding
import me.jessyan.autosize.utils.ScreenUtils

class PopChildModePopup(context: Context, val onClicked: () -> Unit) : BasePopup<PopChildModeBinding>(context) {
    private lateinit var popupBinding: PopChildModeBinding
    private lateinit var rootView: View

    override fun isFullScreen(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): PopChildModeBinding =
        PopChildModeBinding.inflate(inflater, group, false)

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewBound(v: PopChildModeBinding) {
        rootView = v.llRoot
        popupBinding = v

        v.root.setOnClickListener { onRootClick() }
        // The empty handler consumes taps on leftLayout so they do not reach the root's dismissing
        // handler.
        v.leftLayout.setOnClickListener { onNoopClick() }
        v.primaryText.setOnClickListener { onConfirmClick() }
        v.secondaryText.setOnClickListener { onCancelClick() }

        // Lets the base debouncer close this popup when its delay elapses.
        setDismissEnabled(true)
    }

    fun showPopup(parent: View, orientation: Int) {
        val size = ScreenUtils.getScreenSize(context2)

        // Orientation 0 centres the window; any other value anchors it to the bottom, and both
        // fill the screen.
        if (orientation == 0) {
            popupWindow.width = size[0]
            popupWindow.height = size[1]
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        } else {
            popupWindow.width = size[0]
            popupWindow.height = size[1]
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onPopupDismissed() {}

    private fun onRootClick() {
        dismiss()
    }

    private fun onNoopClick() {
    }

    private fun onConfirmClick() {
        // The window is dismissed first, and onClicked runs only from this confirm tap, never from
        // other dismissals.
        dismiss()
        onClicked()
    }

    private fun onCancelClick() {
        dismiss()
    }

}
