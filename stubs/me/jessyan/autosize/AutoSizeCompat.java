package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.Log;

/**
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize), written for this project
 * from its callers: scales the given resources and the application's so that one design unit
 * (on the base side, width or height) spans screen / design pixels.
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        boolean baseOnWidth = config.isBaseOnWidth();
        int design = baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        int screen = baseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        // Nothing to scale against until a design size and a screen size are known.
        if (design <= 0 || screen <= 0) {
            return;
        }
        float density = (float) screen / design;
        config.getUnitsManager().apply(resources.getDisplayMetrics(), density, resources.getConfiguration().fontScale);
        if (config.application != null) {
            Resources app = config.application.getResources();
            config.getUnitsManager().apply(app.getDisplayMetrics(), density, app.getConfiguration().fontScale);
        }
        if (config.log) {
            Log.d("AutoSize", "design " + design + " on " + screen + "px, " + density + "px per unit");
        }
    }
}
