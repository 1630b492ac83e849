/*
 * Static screen-config accessors: the getter returns 0 for any context, and the setter stores
 * nothing.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context

class ScreenConfig {

    companion object {
        fun getConfigValue(context: Context?): Int {
            return 0
        }

        fun setConfigValue(context: Context?, value: Int) {
        }
    }
}
