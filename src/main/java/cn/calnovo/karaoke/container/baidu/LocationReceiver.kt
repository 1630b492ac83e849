/*
 * Handles each location result. It logs the result's fields and, when the fix is usable, saves
 * latitude, longitude, radius, address and the first POI name into preferences. GPS and network
 * results record the address, offline results skip it, and any other location type ends without
 * logging or saving. After logging, a latitude outside 0..90 or a longitude outside 0..180 also
 * drops the fix. A kept fix stops the shared LocationManager first, so the periodic requests end
 * after one saved reading.
 */
package cn.calnovo.karaoke.container.baidu

import android.text.TextUtils
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.Poi
import com.pelmezo.android.stb.util.log.Logger

class LocationReceiver : BDLocationListener {

    /**
     * These keep values from the last callback that set them. address is set only on GPS or
     * network results, and poiName only when the POI list is non-empty, so either may carry over
     * from an earlier result.
     */
    private var latitude : String? = null;
    private var longitude : String? = null;
    private var address : String? = null;
    private var poiName : String? = null;
    private var radius : String? = null;

    override fun onReceiveLocation(location: BDLocation) {

        // Collects the log text only; nothing read from this buffer is saved.
        val sb = StringBuffer(256)
        sb.append("time : ")
        sb.append(location.time)
        sb.append("\nerror code : ")
        sb.append(location.locType)
        latitude = location.latitude.toString()
        sb.append("\nlatitude : ")
        sb.append(latitude)
        longitude = location.longitude.toString()
        sb.append("\nlontitude : ")
        sb.append(longitude)
        radius = location.radius.toString()
        sb.append("\nradius : ")
        sb.append(radius)
        // The location type picks the branch: GPS adds speed, satellites, height and direction;
        // network adds carrier info; both record the address.
        if (location.locType == BDLocation.TypeGpsLocation){// GPS定位结果
            sb.append("\nspeed : ")
            sb.append(location.speed)
            sb.append("\nsatellite : ")
            sb.append(location.satelliteNumber)
            sb.append("\nheight : ")
            sb.append(location.altitude)
            sb.append("\ndirection : ")
            sb.append(location.direction)
            address = location.addrStr
            sb.append("\naddrFirst : ")
            sb.append(address)
            sb.append("\ndescribe : ")
            sb.append("gps定位成功")
        } else if (location.locType == BDLocation.TypeNetWorkLocation){// 网络定位结果
            address = location.addrStr
            sb.append("\naddrFirst : ")
            sb.append(address)
            sb.append("\noperationers : ")
            sb.append(location.operators)
            sb.append("\ndescribe : ")
            sb.append("网络定位成功")
        }else if (location.locType == BDLocation.TypeOffLineLocation){// 离线定位结果
            sb.append("\ndescribe : ")
            sb.append("离线定位成功，离线定位结果也是有效的")
        }else{
            // This path returns before the log call, so a failed result writes no log and saves
            // nothing.
            sb.append("\ndescribe : ").append("定位失败")
            finish()
            return
        }
        val list = location.poiList // POI信息
        if (list != null){
            // An empty list leaves any earlier poiName in place.
            if ( list.size > 0 ) {
                poiName = list[0].name
            }
            sb.append("\npoilist size = : ")
            sb.append(list.size)
            for (p in list) {
                sb.append("\npoi= : ")
                sb.append(p.id + " " + p.name + " " + p.rank)
            }
        }
        Logger.e("BaiduLocationApiDem: $sb")
        // For example, latitude 39.9 passes this check, while -33.8 ends here after logging but
        // before anything is saved.
        if ( location.latitude > 90 || location.latitude < 0 ) {
            finish();
            return;
        }
        if ( location.longitude > 180 || location.longitude < 0 ) {
            finish();
            return;
        }
        // Stops and clears the shared client before saving, so no further periodic result arrives.
        LocationManager.instance.stop()
        // Each value is written only if it is non-empty. Latitude, longitude and radius come from
        // number toString calls, so they are never empty.
        if ( !TextUtils.isEmpty( latitude ) ) {
            PreferenceUtil.instance.putPreference(Preference.LOCATION_LATITUDE, latitude);
        }
        if ( !TextUtils.isEmpty( longitude ) ) {
            PreferenceUtil.instance.putPreference(Preference.LOCATION_LONTITUDE, longitude);
        }
        if ( !TextUtils.isEmpty(address) ) {
            // The address and POI name are trimmed before saving; the coordinates are stored as
            // they are.
            PreferenceUtil.instance.putPreference(Preference.LOCATION_FIRSTADDR, address?.trim());
        }
        if ( !TextUtils.isEmpty( poiName ) ) {
            PreferenceUtil.instance.putPreference(Preference.LOCATION_SECONDADDR, poiName?.trim());
        }
        if ( !TextUtils.isEmpty( radius ) ) {
            PreferenceUtil.instance.putPreference(Preference.LOCATION_RADIUS, radius);
        }
        finish();

    }



    private fun finish() {
    }

}
