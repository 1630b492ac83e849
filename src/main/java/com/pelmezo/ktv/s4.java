package com.pelmezo.ktv;

/** Loads the native crypt library behind ThunderDecrypt. */
public class s4 {
    public static void b() {
        System.loadLibrary("thunderdecrypt");
    }
}
