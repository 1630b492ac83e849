/*
 * Builds and signs the common parameter set sent with API requests. The constructor stores the
 * path and fills params with app, device and user fields, several of them RSA-encrypted with a key
 * from CalnovoEncrypt. Callers may add extra values through putJsonParam. buildSignedParams then
 * merges query pairs from the path, params and jsonParams in sorted key order, appends the sign
 * key, hashes the string with FileHash and stores the result in params as sign.
 */
package cn.calnovo.karaoke.container.api

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.alibaba.fastjson.JSONObject
import com.calnovo.ndk.CalnovoEncrypt
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.RsaUtil
import com.calnovo.sdk.util.StringUtil
import com.pelmezo.android.stb.util.log.Logger
import java.io.File
import java.io.IOException
import java.util.TreeMap

/**
 * @Description: 请求参数配置类
 */
class RequestParams(path: String) {

    /**
     * Read only by buildSignedParams, to pull key=value pairs out of any query string in the path.
     */
    private var url = ""

    /**
     * buildSignedParams returns this very map, so callers receive it with sign added.
     */
    private val params: MutableMap<String, Any> = HashMap()

    /**
     * Values put here are covered by the signature but are never copied into the returned map.
     */
    private var jsonParams = JSONObject()

    init {
        url = path
        putParam("terminalType", "app") //终端类型
        putParam("appId", RsaUtil.encrypt(CalnovoEncrypt.getAppIdKey(), CalnovoEncrypt.getRsaKey()))        //应用id
        putParam("deviceId", RsaUtil.encrypt(DeviceInfoUtil.instance.getDeviceId(), CalnovoEncrypt.getRsaKey()))    //设备id
        putParam("mac", RsaUtil.encrypt(DeviceInfoUtil.instance.getEthMac(), CalnovoEncrypt.getRsaKey()))
        putParam("appVersion", DeviceInfoUtil.instance.getAppVersion())         //APP版本号
        putParam("version", DeviceInfoUtil.instance.getVersion())
        putParam("channel", DeviceInfoUtil.instance.getChannel())
        putParam("SN", RsaUtil.encrypt(DeviceInfoUtil.instance.getSn(), CalnovoEncrypt.getRsaKey()))
        putParam("TID", RsaUtil.encrypt(DeviceInfoUtil.instance.getTid(), CalnovoEncrypt.getRsaKey()))
        putParam("wifimac", RsaUtil.encrypt(DeviceInfoUtil.instance.getWifiMac(), CalnovoEncrypt.getRsaKey()))//wifi-mac
        putParam("random", RsaUtil.encrypt(DeviceInfoUtil.instance.getImei(), CalnovoEncrypt.getRsaKey()))
        // The timestamp is fixed at construction, so an instance signed later still carries its
        // creation time.
        putParam("timeStamp", System.currentTimeMillis().toString())     //时间戳
        putParam("language", DeviceInfoUtil.instance.getLanguage())      //语言
        putParam("model", DeviceInfoUtil.instance.getDeviceModel())         //设备型号，手机型号
        putParam("mediaLicense", 3)//视频码率license 权限控制
        // Falls back to an empty string both when there is no user and when the user's uuid is
        // null, so the key is always present.
        val userUuid = UserInfoUtil.instance.user?.run { uuid ?: "" } ?: ""
        putParam("userUuid", userUuid)
        putParam("displayMode", if(App.isPortrait) 1 else 0)  //横竖屏： 0为横屏，1为竖屏

    }

    private fun putParam(key: String, value: Any) {
        params[key] = value
    }

    fun putJsonParam(key: String?, value: String?) {
        jsonParams.put(key, value)
    }

    /**
     * 生产签名数据
     */
    @Throws(IOException::class)
    fun buildSignedParams(): Map<String, Any> {
        // Signing stops with IOException when deviceId is absent or its stored, already-encrypted
        // string form is empty.
        if (params["deviceId"] == null || StringUtil.isEmpty(params["deviceId"].toString())) {
            throw IOException("deviceId is null")
        }
        //TreeMap会自动将key进行排序
        val sortMap = TreeMap<String, Any?>()
        // Query text is parsed only when '?' exists and is not the last character. A pair counts
        // only if it splits into exactly two parts, so "a=1&b&c=2=3" contributes only a=1.
        if (url.contains("?") && (url.indexOf("?")+1) <url.length) {
            val index = url.indexOf("?") + 1
            val str = url.substring(index)
            val strArray = str.split("&").toTypedArray()
            for (entry in strArray) {
                val entryArray = entry.split("=").toTypedArray()
                if (entryArray.size == 2) {
                    sortMap[entryArray[0]] = entryArray[1]
                }
            }
        }
        // Nulls, Files and Lists are left out. A params key equal to a query key overwrites it,
        // and jsonParams entries in turn overwrite both.
        for (key in params.keys) {
            if (params[key] == null
                || params[key] is File
                || params[key] is List<*>
            ) {
                continue
            }
            sortMap[key] = params[key]
        }
        for (key in jsonParams.keys) {
            if (jsonParams[key] != null
                && jsonParams[key] !is File
                && jsonParams[key] !is List<*>
            ) {
                sortMap[key] = jsonParams[key]
            }
        }
        // Joins entries as key=value with '&' between them and none after the last, so {a=1, b=2}
        // gives "a=1&b=2".
        val stringBuilder = StringBuffer()
        var index = 0
        for (key in sortMap.keys) {
            index++
            stringBuilder.append(key).append("=").append(sortMap[key])
            if (index != sortMap.keys.size) {
                stringBuilder.append("&")
            }
        }
        // The sign key is appended as a bare value after a final '&', with no key name in front of
        // it.
        stringBuilder.append("&${ CalnovoEncrypt.getSignKey() }")
        // Because sign is stored in params, a second call on the same instance would also fold the
        // previous sign into the signed string.
        params["sign"] = FileHash.hash(stringBuilder.toString())
        val sortString = StringBuilder()
        sortString.append("headerParams::")
        for (key in params.keys) {
            sortString.append("\n").append(key).append(" : ").append(params[key])
        }

        // Logs every header parameter, including the new sign, at info level.
        Logger.info(sortString.toString())

        return params
    }

}
