package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize), written for this project from its
 * callers (App.initAutoSize, FragmentBase, ContextExt.kt): starts the adaptation and converts an
 * activity's density to the configured design size.
 */
public final class AutoSize {

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init(context);
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }
}
