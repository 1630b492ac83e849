package com.calnovo.sdk.push;

import android.content.Context;

/**
 * Plain stand-in for the self-hosted push client (the client of an outside push server that
 * commands devices, not rebuilt here): it connects to nothing, so no message arrives through it.
 * Remote commands still reach the app through its UMeng and LAN (UDP) paths.
 */
public class MPushAgent {
    private static MPushAgent instance;

    public static synchronized MPushAgent getInstance(Context context) {
        if (instance == null) instance = new MPushAgent();
        return instance;
    }

    public void init(String hid, String uuid, String deviceToken, String pushToken, boolean debug, Object tags, Object listener) {
    }

    public void startPush() {
    }

    public void shutdown() {
    }
}
