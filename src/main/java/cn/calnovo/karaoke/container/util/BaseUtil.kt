package cn.calnovo.karaoke.container.util

import android.content.Context
import cn.calnovo.karaoke.container.util.device.DeviceInfoHelper

/**
 * Exposes the DeviceInfoHelper members under this name, and looks resources up by name.
 */
open class BaseUtil : DeviceInfoHelper() {
    companion object {
        /** The id of the resource of that name and type ("raw", "drawable", ...) in the package; 0 when there is none. */
        fun getRes2Id(context: Context, packageName: String, name: String, type: String): Int =
            context.resources.getIdentifier(name, type, packageName)
    }
}
