package com.pelmezo.ktv;

/** Loads the native crypt library behind ThunderDecrypt. */
public class CryptLibraryLoader {
    public static void load() {
        System.loadLibrary("thunderdecrypt");
    }
}
