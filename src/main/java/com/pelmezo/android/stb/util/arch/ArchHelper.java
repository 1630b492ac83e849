package com.pelmezo.android.stb.util.arch;

import android.os.Build;

/**
 * Tells the boards whose media players need their own handling apart, from the board and hardware
 * names the system reports.
 */
public class ArchHelper {
    public static boolean isRK3568() {
        return has("rk3568");
    }

    /** Allwinner's A40i reports its SoC as sun8iw11. */
    public static boolean isQuanZhiA40() {
        return has("a40") || has("sun8iw11");
    }

    private static boolean has(String name) {
        return (Build.HARDWARE + " " + Build.BOARD).toLowerCase().contains(name);
    }
}
