package com.calnovo.epg.model;

import java.util.List;

/**
 * The data of a tabs card: the tabs, their style and the style of the list under them.
 */
public class EpgTabList {
    public List<EpgNameGroup> nameGroup;
    public EpgTabStyle tabsStyle;
    public EpgHorizontalImageStyle horizontalListStyle;

    public List<EpgNameGroup> getNameGroup() {
        return nameGroup;
    }

    public EpgTabStyle getTabsStyle() {
        return tabsStyle;
    }

    public EpgHorizontalImageStyle getHorizontalListStyle() {
        return horizontalListStyle;
    }
}
