/*
 * Reads the current Wi-Fi connection info from the system WifiManager, which is looked up through
 * the application context.
 */
package cn.calnovo.karaoke.container.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * 获取WifiInfo
     */
    public static WifiInfo getConnectionInfo2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
