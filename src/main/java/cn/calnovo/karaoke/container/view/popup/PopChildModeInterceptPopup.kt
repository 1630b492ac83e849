/*
 * Full-screen popup that closes on a tap on its root and runs onClicked after every dismissal,
 * whatever caused it. showPopup sizes the window to the whole screen and places it centred or at
 * the bottom according to orientation.
 */
package cn.calnovo.karaoke.container.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopChildModeInterceptBinding
import me.jessyan.autosize.utils.ScreenUtils

class PopChildModeInterceptPopup(context: Context, private val onClicked: () -> Unit) : BasePopup<PopChildModeInterceptBinding>(context) {
    private lateinit var popupBinding: PopChildModeInterceptBinding
    private lateinit var rootView: View

    /**
     * Read during base init, so the window starts with WRAP_CONTENT height until showPopup sets
     * the screen size.
     */
    override fun isFullScreen(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): PopChildModeInterceptBinding =
        PopChildModeInterceptBinding.inflate(inflater, group, false)

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewBound(v: PopChildModeInterceptBinding) {
        rootView = v.llRoot
        popupBinding = v

        rootView.setOnClickListener { onRootClick() }
    }

    fun showPopup(parent: View, orientation: Int) {
        val size = ScreenUtils.getScreenSize(context2)

        // Orientation 0 centres the window; any other value anchors it to the bottom, with the
        // same full-screen size in both cases.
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

    /**
     * onClicked runs after the base cleanup, so it fires on outside touches too, not just root
     * taps.
     */
    override fun onDismiss() {
        super.onDismiss()
        onClicked()
    }

    private fun onRootClick() {
        dismiss()
    }

}
