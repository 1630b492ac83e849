package com.pelmezo.ktv.player.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A new random id, for a device that has no Android id. */
    public static String getUUId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
