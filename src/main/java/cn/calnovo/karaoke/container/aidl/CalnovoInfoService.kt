/*
 * Exposes this device's details and the current user's details to other processes through a bound
 * service. onCreate gathers device fields once into a cached JSON string. The binder returned by
 * onBind serves that string unchanged, while user JSON is rebuilt on every call.
 */
package cn.calnovo.karaoke.container.aidl

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import cn.calnovo.karaoke.container.api.ApiUrls
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.alibaba.fastjson.JSONObject
import com.calnovo.sdk.util.CipherUtil
import remote.info.aidl.api.IDeviceInfoService

/**
 * @Description: 讲大家定制化硬件和用户信息的对外接口服务化，由基础服务根据信息提供定制化的硬件信息和用户信息
 */
class CalnovoInfoService : Service() {

    /**
     * Filled once in onCreate, so getDeviceInfo reports values as they were when the service was
     * created, not later changes.
     */
    private var deviceInfoJson: String? = null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        collectDeviceInfo()
    }

    private fun collectDeviceInfo() {
        val json = JSONObject().apply {
            put("appVersion", DeviceInfoUtil.instance.getAppVersion())
            put("appVersionCode", DeviceInfoUtil.instance.getAppVersionCode())
            put("channel", DeviceInfoUtil.instance.getChannel())
            put("deviceId", DeviceInfoUtil.instance.getDeviceId())
            put("language", "")
            put("mac", DeviceInfoUtil.instance.getEthMac())
            put("romVersion", DeviceInfoUtil.instance.getRomVersion())
            put("sn", DeviceInfoUtil.instance.getSn())
            put("version", DeviceInfoUtil.instance.getVersion())
            put("wifimac", DeviceInfoUtil.instance.getWifiMac())
            // baseUrl is read through its ApiUrls getter, so a karaoke.baseUrl system property set
            // at creation time is what gets encrypted here.
            put("baseUrl", CipherUtil.encrypt(ApiUrls.baseUrl, "url"))
        }
        deviceInfoJson = json.toJSONString()
    }


    private val binder = object: IDeviceInfoService.Stub() {

        @Throws(RemoteException::class)
        override fun getDeviceInfo() = deviceInfoJson

        @Throws(RemoteException::class)
        override fun getUserInfo(): String? {
            // Returns null when UserInfoUtil holds no user. Otherwise it serialises six fields of
            // the current user on each call, so unlike getDeviceInfo it follows changes to the
            // user.
            return UserInfoUtil.instance.user?.run {
                JSONObject().apply {
                    put("expireTime", expireTime)
                    put("registerTime", registerTime)
                    put("nickName", nickName)
                    put("vipStatus", vipStatus)
                    put("uuid", uuid)
                    put("headerImg", headerImg)
                }.toJSONString()
            }
        }

    }

}
