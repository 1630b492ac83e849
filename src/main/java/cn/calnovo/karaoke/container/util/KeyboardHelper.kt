package cn.calnovo.karaoke.container.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a listener when the soft keyboard opens or closes, by how far it pushes the window's
 * visible area up; release() stops listening.
 */
class KeyboardHelper private constructor(private val content: View, private val listener: KeyboardListener) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardListener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden(height: Int)
    }

    private var keyboardHeight = 0

    override fun onGlobalLayout() {
        val visible = Rect()
        content.getWindowVisibleDisplayFrame(visible)
        val height = content.rootView.height - visible.bottom
        // A covered strip under a sixth of the screen is the navigation bar, not a keyboard.
        val shown = height > content.rootView.height / 6
        if (shown && keyboardHeight == 0) {
            keyboardHeight = height
            listener.onKeyboardShown(height)
        } else if (!shown && keyboardHeight != 0) {
            listener.onKeyboardHidden(keyboardHeight)
            keyboardHeight = 0
        }
    }

    fun release() {
        content.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object {
        /** Null without an activity. */
        @JvmStatic
        fun attach(activity: Activity?, listener: KeyboardListener): KeyboardHelper? {
            val content = activity?.window?.decorView ?: return null
            return KeyboardHelper(content, listener).also { content.viewTreeObserver.addOnGlobalLayoutListener(it) }
        }
    }
}
