/*
 * Reads this app's display label and its version code from the Android package manager.
 */
package com.pelmezo.android.stb.util.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoUtil {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The package looked up is the calling app's own, from context.getPackageName().
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0 rather than an exception, so callers cannot tell it from a
            // real version code of 0.
            return 0;
        }
    }
}
