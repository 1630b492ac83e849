/*
 * Shares a lazily built OtaUpdateUtil whose behavior all comes from UpdateBaseUtil.
 */
package cn.calnovo.karaoke.container.util

/**
 * OTA升级
 */
open class OtaUpdateUtil : UpdateBaseUtil() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OtaUpdateUtil()
        }
    }
}
