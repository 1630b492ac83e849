package com.calnovo.epg.model.target;

/**
 * Opens a group of apps, with or without the apps installed on the device.
 */
public class TargetApkGroup {
    public String groupId;
    public boolean isIncludeLocal;
}
