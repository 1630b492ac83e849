package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.util.device.DeviceInfoHelper

/**
 * Adds nothing and exposes the DeviceInfoHelper members under this name.
 */
open class BaseUtil : DeviceInfoHelper()
