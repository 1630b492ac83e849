/*
 * Keeps one shared location client for the whole process. The first start creates it, registers a
 * LocationReceiver, configures it and starts it; later starts restart that same client. stop halts
 * and discards the client, so the next start builds a new one. start does nothing while AppUtil
 * reports that the permission dialog is still needed. LocationReceiver calls stop once it has
 * saved a usable fix, so each saved reading ends the session until start runs again.
 */
package cn.calnovo.karaoke.container.baidu

import android.content.Context
import cn.calnovo.karaoke.container.util.AppUtil
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class LocationManager private constructor(){

    /**
     * Null before the first start and after stop; when it is set, start restarts it instead of
     * building a new one.
     */
    private var locationClient : LocationClient? = null;

    companion object {
        /**
         * Created on first access under a lock, so threads that reach it at the same time share
         * one manager.
         */
        val instance : LocationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationManager() }
    }

    /**
     * Applies the options to lc before start runs it; a null client gets no options.
     */
    private fun configure( lc : LocationClient?) {
        val option : LocationClientOption = LocationClientOption()
        // 可选，设置定位模式
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        // 可选，设置返回经纬度坐标类型
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        option.coorType = "bd09ll"
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000 * 60 * 5);
        // 可选，设置是否使用gps
        option.isOpenGps = true;
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 可选，设置是否在stop的时候杀死定位SDK的进程
        option.setIgnoreKillProcess(false);
        // 可选，设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
        // The receiver saves the first POI name from this list as the second address.
        option.setIsNeedLocationPoiList(true)
        // addr信息
        option.setIsNeedAddress(true);
        option.setEnableSimulateGps(false); //可选，设置是否需要过滤GPS仿真结果
        if (lc != null) {
            lc.setLocOption(option);
        }
    }

    fun start( context : Context? ) {
        synchronized(this) {
            //app未获取定位权限
            if ( AppUtil.instance.needsPermissionDialog()) {
                return;
            }

            // Set before any client is constructed below.
            LocationClient.setAgreePrivacy(true);
            if (locationClient == null) {
                // Built with the application context instead of the caller's own; a null context
                // is passed through as null.
                locationClient = LocationClient( context?.applicationContext );
                // The listener and options are attached before start, so the first result already
                // uses them.
                locationClient?.registerLocationListener( LocationReceiver() )
                configure( locationClient )
                locationClient?.start();
            } else {
                // Reuses the client with the listener and options it was given when it was built.
                locationClient?.restart();
            }
        }
    }

    /**
     * Not locked like start; LocationReceiver calls it after saving a fix.
     */
    fun stop() {
        locationClient?.stop()
        locationClient = null
    }
}
