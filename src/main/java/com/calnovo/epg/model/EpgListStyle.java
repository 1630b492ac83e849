package com.calnovo.epg.model;

/**
 * The list under a tab: "horizontalList" or "verticalList", with the gap between entries in mm.
 */
public class EpgListStyle {
    public String listType;
    public float itemSpace;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
