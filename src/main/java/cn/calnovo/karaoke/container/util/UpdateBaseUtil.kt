/*
 * Open DeviceHandler subclass with no added members, left for extension.
 */
package cn.calnovo.karaoke.container.util

import cn.calnovo.karaoke.container.util.device.DeviceHandler

open class UpdateBaseUtil : DeviceHandler()
