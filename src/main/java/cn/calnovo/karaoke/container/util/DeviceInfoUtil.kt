package cn.calnovo.karaoke.container.util

import android.content.Context
import android.os.Build
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.consts.ContainerNames

/**
 * 设备信息：the values DeviceInfoHelper reads from the device, filled once consent allows, plus
 * the foreground state and the push token the app keeps beside them.
 */
class DeviceInfoUtil : BaseUtil() {

    /** The push service's device token, set when UMeng registers the device. */
    var mdeviceToken: String? = null

    val muuid: String
        get() = getDeviceId()

    private var foreground = false

    fun init(context: Context) {
        fillDeviceInfo(context)
        fillImei(context)
    }

    fun initDeviceInfo(context: Context) = init(context)

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun isAppForeground(): Boolean = foreground

    /** The MAC address people read, "aa:bb:cc:dd:ee:ff"; the bare form is getEthMac(). */
    fun extraDeviceInfo(): String = getFormattedEthMac() ?: ""

    fun getAppVersion(): String = getAppVersionName()

    fun getVersion(): String = getPortVersion()

    fun getSystemVersion(): String = Build.VERSION.RELEASE

    fun getHardwareVersion(): String = Build.HARDWARE

    /**
     * 1 for a generic Android device, 2 for a box that installs system updates through recovery, 3
     * for one whose update file sits on shared storage; read from config.properties ("deviceType").
     */
    fun getDeviceType(): Int = PropertyReadUtil.instance.readConfig(App.instance!!, "deviceType").toIntOrNull() ?: 1

    /** The container the app is built for: its channel, one of ContainerNames. */
    fun getDeviceName(): String = getChannel()

    /** A karaoke box of the app's own (its self-service containers), not a TV or phone. */
    fun isDedicatedDevice(): Boolean = getDeviceName() == ContainerNames.MST_COMMON || getDeviceName() == ContainerNames.AW_COMMON

    fun isSupported(): Boolean = isDedicatedDevice()

    companion object {
        val instance: DeviceInfoUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceInfoUtil() }
        fun getInstanceLazy() = instance
    }
}
