package com.calnovo.epg.model;

/**
 * One tab of a tabs card: its name, the list it opens and how many entries that list shows.
 */
public class EpgNameGroup {
    public String name;
    public TargetBean target;
    public int itemCount;

    public String getName() {
        return name;
    }
}
