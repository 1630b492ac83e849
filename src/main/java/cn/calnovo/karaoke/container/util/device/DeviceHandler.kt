/*
 * Gives device-specific dispatch a default that does nothing: dispatch ignores every argument and
 * isSupported reports false.
 */
package cn.calnovo.karaoke.container.util.device

import android.content.Context

open class DeviceHandler {

    open fun dispatch(context: Context?, entryId: String?, callback: DeviceDispatchCallback?) { /* no-op by default */ }

    open fun isSupported(): Boolean = false

    interface DeviceDispatchCallback
}
