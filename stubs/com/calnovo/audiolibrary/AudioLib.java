package com.calnovo.audiolibrary;

import android.content.Context;
import android.os.Build;

/**
 * Plain stand-in for the native live-effect engine (microphone to speaker with vocal effects),
 * which a JVM can't load: it keeps no audio path, so the effect never turns on and the app's
 * "could not start" path runs. AAudio counts as recommended from Android 8.1, as for the engine.
 */
public class AudioLib {
    public static void init(Context context) {
    }

    public static void create() {
    }

    public static void delete() {
    }

    public static boolean isAAudioRecommended() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public static void setAPI(int api) {
    }

    /** Returns whether the effect now runs: it can't. */
    public static boolean setEffectOn(boolean on) {
        return false;
    }

    public static void setPersonVocalEffect(int effect) {
    }

    public static void setPersonVolume(float volume) {
    }

    public static void setPlaybackDeviceId(int deviceId) {
    }

    public static void setRecordingDeviceId(int deviceId) {
    }
}
