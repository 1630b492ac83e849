package com.calnovo.epg.model.target;

/**
 * Opens one of the app's pages by its page code (ConstPage).
 */
public class TargetPageOpen {
    public String pageCode;

    public String getPageCode() {
        return pageCode;
    }
}
