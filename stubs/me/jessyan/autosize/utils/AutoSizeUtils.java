package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for AndroidAutoSize's AutoSizeUtils (me.jessyan.autosize.utils), written for this
 * project from its callers: mm to px on the context's metrics, which AutoSize has set to the
 * design size (1mm = one design unit).
 */
public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static int mm2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
