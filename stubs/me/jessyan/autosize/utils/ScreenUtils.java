package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Stand-in for AndroidAutoSize's ScreenUtils (me.jessyan.autosize.utils), written for this project
 * from its callers: the screen's size in pixels, {width, height}, and the status bar's height.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The size the app may use, without the system bars. */
    public static int[] getScreenSize(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return new int[]{size.x, size.y};
    }

    /** The whole screen, system bars included. */
    public static int[] getRawScreenSize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return new int[]{size.x, size.y};
    }

    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
