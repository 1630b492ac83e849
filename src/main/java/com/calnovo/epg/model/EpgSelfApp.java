package com.calnovo.epg.model;

/**
 * An app the user placed in a self-app slot of the home page.
 */
public class EpgSelfApp {
    public String appID;
    public String appName;
    public String packageName;

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
