/*
 * Accessibility service that ignores accessibility events and hands key events straight to the
 * base class. Its only state is a connected flag and a main-looper Handler, which is created once
 * on the first connect and then reused; its queued callbacks and messages are cleared on both
 * interrupt and destroy.
 */
package cn.calnovo.karaoke.container.service

import android.accessibilityservice.AccessibilityService
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.accessibility.AccessibilityEvent

class AppAccessibilityService : AccessibilityService() {
    private var connected = false
    private var handler: Handler? = null
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }
    override fun onInterrupt() {
        connected = false
        handler?.removeCallbacksAndMessages(null)
    }
    override fun onDestroy() {
        super.onDestroy()
        connected = false
        handler?.removeCallbacksAndMessages(null)
    }
    override fun onServiceConnected() {
        super.onServiceConnected()
        connected = true
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
    }

    override fun onKeyEvent(event: KeyEvent?): Boolean {
        return super.onKeyEvent(event)
    }
}
