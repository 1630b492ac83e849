/*
 * Four integer fit-mode codes, from FIT_XY 0 to KEEP_SRC 3.
 */
package com.pelmezo.ktv.element;

public class FitMode {
    public static int FIT_XY = 0;
    public static int FIT_LONG = 1;
    public static int FIT_SHORT = 2;
    public static int KEEP_SRC = 3;
}
