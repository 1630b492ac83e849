/*
 * Carries the device's identity and app build data as mutable string fields with fallback
 * defaults, plus a nullable base URL and a packing time stored as a Long.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanDeviceInfo
/**
 * 设备基本信息
 */
{
    /*设备ID*/
    var deviceId = ""
    /*有线 mac*/
    var ethMac = ""
    /*app 版本名*/
    var appVersionName = "1.0"
    /*app 版本号*/
    var appVersionCode = "1"
    /*Rom 版本*/
    var romVersion = "1.0.0"
    /*兼容容器版本*/
    var portVersion = "v1.0"
    /*渠道*/
    var channel = ""
    /*SN*/
    var sn = ""
    /*TID*/
    var tid = ""
    /*wifimac*/
    var wifiMac = ""
    /*蓝牙 mac*/
    var bleMac = ""
    /*注册的随机数*/
    var random = ""
    /*imei*/
    var imei = ""
    /*设备语言*/
    var language = "CN"
    /*基准包接口获取 地址*/
    var baseUrl: String? = null
    /*设备型号*/
    var deviceModel = ""
    /*打包时间*/
    var packageTime = 1655136000000L

    // Builds a key='value' summary. bleMac, imei, deviceModel and packageTime are left out,
    // wifiMac appears under the label wifimac, and a null baseUrl prints as null.
    override fun toString(): String {
        // Each '\''.toString() appends the closing single quote after its value.
        return "BeanDeviceInfo{" +
                "deviceId='" + deviceId + '\''.toString() +
                ", ethMac='" + ethMac + '\''.toString() +
                ", appVersionName='" + appVersionName + '\''.toString() +
                ", appVersionCode='" + appVersionCode + '\''.toString() +
                ", romVersion='" + romVersion + '\''.toString() +
                ", portVersion='" + portVersion + '\''.toString() +
                ", channel='" + channel + '\''.toString() +
                ", sn='" + sn + '\''.toString() +
                ", tid='" + tid + '\''.toString() +
                ", wifimac='" + wifiMac + '\''.toString() +
                ", random='" + random + '\''.toString() +
                ", language='" + language + '\''.toString() +
                ", baseUrl='" + baseUrl + '\''.toString() +
                '}'.toString()
    }
}
