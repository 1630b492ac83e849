package com.calnovo.epg.model.target;

import java.util.List;

/**
 * Opens an app (openAPP, openUri, openActivity, openService), downloading it from url when it is
 * missing or older than versionCode or from another channel. downloadState and downloadProgress
 * are the card's download overlay, -1 and null while nothing downloads.
 */
public class TargetApkOpen {
    public String appName;
    public String packageName;
    public String openType;
    public String className;
    public String uriPath;
    public String versionCode;
    public String channelCode;
    public String url;
    public List<IntentParam> intentParams;
    public String downloadState;
    public int downloadProgress = -1;

    public String getPackageName() {
        return packageName;
    }

    /** An intent extra; type 2 int, 3 float, 4 boolean, else string. */
    public static class IntentParam {
        public int type;
        public String key;
        public String value;
    }
}
