package com.calnovo.epg.model.target;

/**
 * Opens a web page: its address and the parameters handed to it.
 */
public class TargetWebOpen {
    public String linkurl;
    public String params;
}
