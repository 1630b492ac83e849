package com.calnovo.epg.model;

/**
 * Where a card leads: "targetType" (urlOpen, pageOpen, webOpen, goodsOpen, apkOpen, apkGroup,
 * selfApp, epgOpen, miniProgramOpen, adOpen) and "targetData", the JSON of the matching target.
 */
public class TargetBean {
    public String targetType;
    public String targetData;

    public String getTargetType() {
        return targetType;
    }

    public String getTargetData() {
        return targetData;
    }
}
