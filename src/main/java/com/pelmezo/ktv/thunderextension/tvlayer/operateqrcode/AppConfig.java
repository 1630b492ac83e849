package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

import android.os.Build;

/**
 * What the operator code service is told about this player: the board's maker and model and this
 * engine's version. The service is an operator's promotion channel, off until a host turns it on.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final int SDK_VERSION_CODE = 1;
    private static final String SDK_VERSION_NAME = "1.0";
    private volatile boolean operateCodeEnabled;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getOemType() {
        return Build.MANUFACTURER;
    }

    public String getOemInfo() {
        return Build.MODEL;
    }

    public int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public boolean isOperateCodeEnabled() {
        return operateCodeEnabled;
    }

    public void setOperateCodeEnabled(boolean enabled) {
        operateCodeEnabled = enabled;
    }
}
