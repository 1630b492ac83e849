/*
 * Delegates to AppInfoUtil.isNetworkConnected, so a null context gives false.
 */
package com.calnovo.sdk.util;

import android.content.Context;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        return AppInfoUtil.isNetworkConnected(context);
    }
}
