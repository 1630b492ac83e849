/*
 * Gathers app metadata and device identifiers (MACs, serial, IMEI, model, language) into one
 * BeanDeviceInfo kept in the companion object, so every instance reads and writes the same record.
 * fillDeviceInfo runs the readers in a fixed order and stores each result, and the getters only
 * return stored fields. The order matters because readEthMac falls back to the stored wifiMac, and
 * readSn falls back to the stored ethMac, wifiMac and bleMac. fillImei is a separate call. While
 * AppUtil reports that a permission dialog is needed, the MAC readers return "" and readSn and
 * readImei return a persisted generated id.
 */
package cn.calnovo.karaoke.container.util.device

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.bean.BeanDeviceInfo
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.LanguageUtils
import cn.calnovo.karaoke.container.util.PropertyReadUtil
import com.calnovo.sdk.util.FileHash
import com.pelmezo.android.stb.util.log.Logger
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import java.util.UUID

/**
 * 设备信息处理.
 */
open class DeviceInfoHelper {

    companion object {
        /**
         * One record shared by all instances. The fill methods change it in place, and
         * getDeviceInfo returns this same object rather than a copy.
         */
        private val deviceInfo: BeanDeviceInfo = BeanDeviceInfo()
    }

    /**
     * Both flags are only stored and returned through their getters and setters; nothing else in
     * this class reads them.
     */
    private var mockEnabled = false
    private var debugEnabled = false

    protected open fun readDeviceModel(context: Context?): String {
        return try {
            // URL-encodes the model so that spaces and symbols are safe in a query, for example
            // "My Box" becomes "My+Box". The context argument is not used.
            URLEncoder.encode(android.os.Build.MODEL, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun readVersionCode(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                // Below P it reads the int versionCode; from P on it reads longVersionCode. On
                // failure it falls through to "1".
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    packageInfo.versionCode.toString()
                } else {
                    packageInfo.longVersionCode.toString()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "1"
    }

    private fun readVersionName(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                return packageInfo.versionName.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "1.0.0.0"
    }

    /**
     * 获取渠道号
     */
    private fun readChannel(context: Context): String {
        return try {
            // A missing metaData bundle throws and returns "". A missing key gives null, which the
            // string template turns into the text "null".
            val channel = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL")
            "$channel"
        } catch (e: Exception) {
            Logger.error(e.toString())
            ""
        }
    }

    /**
     * 获取当前语言
     */
    private fun readLanguage(): String {
        return LanguageUtils.instance.getLocalePref().keyValue
    }

    /**
     * 获取打包时间
     */
    private fun readPackageTime(context: Context): Long {
        return try {
            //读取打包时间
            val buildTime = AppUtil.instance.getMetaData(context, "packageTime")
            // Parses the "packageTime" meta value as yyyy/MM/dd into epoch millis. Any parse or
            // lookup failure returns the fixed constant.
            DateUtils.instance.parseToMillis(buildTime, "yyyy/MM/dd")
        } catch (e: Exception) {
            Logger.error(e.toString())
            1655136000000L
        }
    }

    /**
     * 获取ROM版本
     */
    protected open fun readRomVersion(context: Context?): String {
        return "1.0.0"
    }

    /**
     * 获取移植版本号
     */
    private fun readPortVersion(): String {
        return "v1.0"
    }

    /**
     * 读取以太网MAC地址
     */
    private fun readEth0Mac(): String {
        return try {
            // The sysfs file holds the address plus a trailing newline. substring(0, 17) keeps
            // exactly "aa:bb:cc:dd:ee:ff", and shorter content throws, giving "".
            val macSerial = readFileText("/sys/class/net/eth0/address")
            val macAddress = macSerial.lowercase(Locale.ROOT)!!.substring(0, 17)
            macAddress
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 读取WIFI MAC地址
     */
    @SuppressLint("HardwareIds")
    private fun readWifiMacViaManager(context: Context): String {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // With no current connection info, the result is "".
            val wifiInfo = wifiManager.connectionInfo ?: return ""
            val macAddress = wifiInfo.macAddress
            macAddress
        } catch (e: Exception) {
            ""
        }
    }

    private fun readWlan0Mac(): String {
        return try {
            val macSerial = readFileText("/sys/class/net/wlan0/address")
            val macAddress = macSerial.lowercase(Locale.ROOT)!!.substring(0, 17)
            macAddress
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun readWlan0MacFromInterfaces(): String {
        var macAddress = ""
        try {
            // Only the interface named wlan0 (case-insensitive) is used, and a null
            // hardwareAddress returns "" at once. Each byte becomes two uppercase hex digits plus
            // a colon, and the last colon is removed, so bytes 0x0A, 0xFF give "0A:FF".
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())!!
            for (iface in all) {
                if (!iface.name.equals("wlan0", true)) continue
                val macBytes = iface.hardwareAddress ?: return ""
                val res1 = StringBuilder()
                for (b in macBytes) {
                    res1.append(String.format("%02X:", b))
                }
                if (res1.isNotEmpty()) {
                    res1.deleteCharAt(res1.length - 1)
                }
                macAddress = res1.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return macAddress
    }

    /**
     * 读取蓝牙MAC地址
     */
    protected open fun readBleMac(): String {
        // While a permission dialog is pending, the adapter is never touched.
        if (AppUtil.instance.needsPermissionDialog()) {
            return ""
        }
        var macAddress: String? = null
        try {
            // A null default adapter throws here; the exception is caught, leaving macAddress
            // null, so the method returns "".
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()!!
            macAddress = bluetoothAdapter.address
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty or all-zero address is treated as no address.
        if (macAddress.isNullOrEmpty() || "00:00:00:00:00:00" == macAddress) {
            return ""
        }
        //格式化Mac地址
        val macSplitLen = macAddress.split(":").size
        // The address must have exactly six colon-separated groups. "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff".
        if (macSplitLen != 6) {
            return ""
        }
        macAddress = macAddress.replace(":", "")
        return macAddress.lowercase(Locale.getDefault())
    }

    /**
     * 获取或生成设备UUID
     */
    private fun getOrCreateDeviceUuid(context: Context): String {
        val pref = PreferenceUtil.instance
        // The id is stored in preferences, so it is generated only once and the same value is
        // returned on later calls and launches.
        var uuid = pref.getValueByKey("device_uuid", null) ?: ""
        if (uuid.isNullOrEmpty()) {
            // The id is "CNTR" followed by the MD5 of a random UUID string.
            uuid = "CNTR" + FileHash.getMD5(UUID.randomUUID().toString())
            pref.putValue("device_uuid", uuid)
        }
        return uuid
    }

    private fun readWifiMacByVersion(context: Context): String {
        // Below M it asks WifiManager, from M up to N it reads the wlan0 sysfs file, and from N on
        // it scans the network interfaces. readWifiMac lowercases and strips colons afterwards, so
        // the different formats converge.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            readWifiMacViaManager(context)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            readWlan0Mac()
        } else {
            readWlan0MacFromInterfaces()
        }
    }

    /**
     * 加载IMEI
     */
    fun fillImei(context: Context) {
        // Not part of fillDeviceInfo; callers need getImei to return a filled value must call this
        // separately.
        deviceInfo.imei = readImei(context)
    }

    /**
     * 加载硬件设备参数信息
     */
    fun fillDeviceInfo(context: Context) {
        deviceInfo.channel = readChannel(context)
        deviceInfo.appVersionName = readVersionName(context)
        deviceInfo.appVersionCode = readVersionCode(context)
        deviceInfo.romVersion = readRomVersion(context)
        deviceInfo.portVersion = readPortVersion()
        deviceInfo.packageTime = readPackageTime(context)
        // Wi-Fi, Ethernet and BLE are read before the serial because readSn falls back to these
        // stored values. The Wi-Fi MAC also comes before Ethernet because readEthMac falls back to
        // it.
        deviceInfo.wifiMac = readWifiMac(context)
        deviceInfo.ethMac = readEthMac(context)
        deviceInfo.bleMac = readBleMac()
        deviceInfo.sn = readSn(context)
        // deviceId is the MD5 of sn, or "" when sn is empty.
        deviceInfo.deviceId = if (deviceInfo.sn.isNullOrEmpty()) {
            ""
        } else {
            FileHash.getMD5(deviceInfo.sn)
        }
        deviceInfo.deviceModel = readDeviceModel(context)
        deviceInfo.language = readLanguage()
    }


    /**
     * 读取以太MAC地址
     */
    protected open fun readEthMac(context: Context): String {
        if (AppUtil.instance.needsPermissionDialog()) {
            return ""
        }
        //优先通过设备属性读取mac地址
        var macAddress = PropertyReadUtil.instance.readConfig(context, "mac")
        if (macAddress.isNullOrEmpty()) {
            macAddress = readEth0Mac()
        }
        if (macAddress.isNullOrEmpty()) {
            macAddress = deviceInfo.wifiMac
        }
        if (macAddress.isNullOrEmpty()) {
            return ""
        }
        // For example "00:1A:2B:3C:4D:5E" becomes "001a2b3c4d5e".
        macAddress = macAddress.replace(":", "")
        return macAddress.lowercase(Locale.getDefault())
    }

    @SuppressLint("HardwareIds")
    protected open fun readImei(context: Context): String {
        // While a permission dialog is needed, it returns the persisted generated id instead of
        // reading telephony data.
        if (AppUtil.instance.needsPermissionDialog()) {
            return getOrCreateDeviceUuid(context)
        }

        var imei: String = PropertyReadUtil.instance.readConfig(context, "IMEI")
        if (imei.isNullOrEmpty()) {
            try {
                // 需要 android.permission.READ_PHONE_STATE 权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei = getAndroidId(context)
                } else {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // A non-null deviceId means telephony ids are available. From O it reads
                        // imei, otherwise deviceId; a null deviceId falls back to ANDROID_ID.
                        imei = if (tm.deviceId != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                tm.imei
                            } else {
                                tm.deviceId
                            }
                        } else {
                            getAndroidId(context)
                        }
                    }
                }
            } catch (exception: Exception) {
                // The failure is only logged, and imei keeps whatever it held before the throw.
                Logger.debug(exception.toString())
            }
        }
        if (imei.isNullOrEmpty()) {
            imei = ""
        }
        return imei
    }

    open fun getAppVersionCode(): String {
        return deviceInfo.appVersionCode
    }

    open fun getAppVersionName(): String {
        return deviceInfo.appVersionName
    }

    open fun getChannel(): String {
        return deviceInfo.channel
    }

    fun getDeviceId(): String {
        return deviceInfo.deviceId
    }

    fun getDeviceInfo(): BeanDeviceInfo {
        return deviceInfo
    }

    fun getDeviceModel(): String {
        return deviceInfo.deviceModel
    }

    fun getDefaultMode(): Int {
        return 0
    }

    fun getDefaultState(): Int {
        return 1
    }

    fun getDebugEnabled(): Boolean = debugEnabled

    fun getEthMac(): String {
        return deviceInfo.ethMac
    }

    /**
     * Puts a colon after every second character except the last, so "001a2b3c4d5e" gives
     * "00:1a:2b:3c:4d:5e". An odd length gives, for example, "abc" becoming "ab:c", and "" stays
     * "".
     */
    open fun getFormattedEthMac(): String? {
        val stringValue = deviceInfo.ethMac
        val sb = StringBuffer()
        for (i in stringValue.indices) {
            sb.append(stringValue[i])
            if ((i + 1) % 2 == 0 && i != stringValue.length - 1) {
                sb.append(":")
            }
        }
        return sb.toString()
    }

    /**
     * Same regrouping as getFormattedEthMac, applied to the stored Wi-Fi MAC.
     */
    open fun getFormattedWifiMac(): String? {
        val stringValue = deviceInfo.wifiMac
        val sb = StringBuffer()
        for (i in stringValue.indices) {
            sb.append(stringValue[i])
            if ((i + 1) % 2 == 0 && i != stringValue.length - 1) {
                sb.append(":")
            }
        }
        return sb.toString()
    }

    fun getImei(): String {
        return deviceInfo.imei
    }

    fun getLanguage(): String {
        return deviceInfo.language
    }

    fun getMockEnabled(): Boolean = mockEnabled

    open fun getPackageTime(): Long {
        return deviceInfo.packageTime
    }

    open fun getPortVersion(): String {
        return deviceInfo.portVersion

    }

    open fun getRomVersion(): String {
        return deviceInfo.romVersion
    }

    fun getSn(): String {
        return deviceInfo.sn
    }

    fun getTid(): String {
        // No method in this class assigns tid.
        return deviceInfo.tid
    }

    fun getWifiMac(): String {
        return deviceInfo.wifiMac
    }

    fun isSimulator(): Boolean {
        return false
    }

    /**
     * 读取设备序列号
     */
    protected open fun readSn(context: Context): String {
        // While a permission dialog is needed, it returns the persisted generated id without
        // reading any property.
        if (AppUtil.instance.needsPermissionDialog()) {
            return getOrCreateDeviceUuid(context)
        }
        // The "SN" property is tried first. The variable then takes the stored Ethernet, Wi-Fi and
        // BLE MACs in turn, using the first one that is non-empty.
        var macAddress: CharSequence = PropertyReadUtil.instance.readConfig(context, "SN")
        if (macAddress.isNullOrEmpty()) {
            //以太网MAC地址
            macAddress = deviceInfo.ethMac
        }
        if (macAddress.isNullOrEmpty()) {
            // WIFI MAC地址
            macAddress = deviceInfo.wifiMac
        }
        if (macAddress.isNullOrEmpty()) {
            // BLE MAC地址
            macAddress = deviceInfo.bleMac
        }
        // Any value containing eight zeros in a row, such as "000000000000", falls back to the
        // generated id.
        if (macAddress.isNullOrEmpty() || macAddress.contains("00000000")) {
            return getOrCreateDeviceUuid(context)
        }
        // For example, an ethMac of "001a2b3c4d5e" yields "CNTR001a2b3c4d5e".
        return "CNTR$macAddress"
    }


    /**
     * 读取WIFI MAC地址
     */
    protected open fun readWifiMac(context: Context): String {
        if (AppUtil.instance.needsPermissionDialog()) {
            return ""
        }

        // The "wifi_mac" property takes priority over reading the hardware.
        var macAddress: String = PropertyReadUtil.instance.readConfig(context, "wifi_mac")
        if (macAddress.isNullOrEmpty()) {
            macAddress = readWifiMacByVersion(context)
        }
        if (macAddress.isNullOrEmpty()) {
            return ""
        }
        macAddress = macAddress.replace(":", "")
        return macAddress.lowercase(Locale.getDefault())
    }

    /**
     * 读取文件内容
     */
    @Throws(IOException::class)
    protected open fun readFileText(filePath: String): String {
        // Reads 1024-character chunks until read returns -1. An IOException propagates to the
        // callers, which catch it.
        val stringBuffer = StringBuffer(1000)
        val file = BufferedReader(FileReader(filePath))
        var tempChar = CharArray(1024)
        var charRead = 0
        // The lambda is invoked immediately: it assigns the count read and returns it for the -1
        // check.
        while ({ charRead = file.read(tempChar);charRead }() != -1) {
            stringBuffer.append(String(tempChar, 0, charRead))
        }
        file.close()
        return stringBuffer.toString()
    }

    fun setDebugEnabled(value: Boolean) {
        debugEnabled = value
    }

    fun setMockEnabled(value: Boolean) {
        mockEnabled = value
    }

    /**
     * 获取androidId
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // The !! throws if the setting is null. Inside readImei that exception is caught and
        // logged.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
    }
}
