package com.pelmezo.sinewavetest;

/**
 * Stand-in for the native pitch detector (CepDetect) that ThunderScore hands to the score library.
 * The library can't be loaded on a JVM; this object is only the handle it is given.
 */
public class CepDetect {
    private static final CepDetect INSTANCE = new CepDetect();

    public static CepDetect getInstance() {
        return INSTANCE;
    }
}
