/*
 * All four network checks route to isNetworkConnected, which needs a context, its connectivity
 * service and an active network that reports connected. isContextValid treats an Activity as valid
 * only while it is neither finishing nor destroyed, and any other non-null context as valid.
 */
package com.calnovo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's version, the network state, and whether a context can still show something.
 */
public class AppInfoUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found gives an empty version instead of throwing.
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextValid(Context context) {
        return context instanceof Activity ? isActivityAlive((Activity) context) : context != null;
    }
}
