/*
 * Keeps one shared instance holding an awakened flag and an optional RecordMarker callback;
 * reset() sets the flag back to false.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.record.common.RecordConstants
import cn.calnovo.karaoke.container.record.common.RecordMarker

class AwakenUtil : RecordConstants {

    companion object {
        /**
         * Built on first access under a lock, so all callers share one instance.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            AwakenUtil()
        }
        fun getLazyInstance() = instance
    }
    /**
     * 程序是否已唤醒
     */
    private var awakened: Boolean = false
    private var awakenCallback: RecordMarker? = null

    /**
     * 重置唤醒状态
     */
    fun reset() {
        if (awakenCallback != null) {
            throw NullPointerException()
        }
        awakened = false
    }

    fun onAwake() {
    }

}
