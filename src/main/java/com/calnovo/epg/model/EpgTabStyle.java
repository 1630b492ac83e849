/*
 * Holds the settings for a tab row. Every getter returns its field unchanged except getListHeight,
 * which derives the height of the list from a card height given by the caller. Colours and flags
 * are kept as given, including the string needMore and the nested start and end colour pair.
 */
package com.calnovo.epg.model;

/**
 * How a tabs card draws its tab row (sizes in mm, colours as "#RRGGBB") and the list below it,
 * which takes the card's height less the tab row.
 */
public class EpgTabStyle {
    public String listStyle;
    public String listBackground;
    public String tabBackground;
    public int tabHeight;
    public int tabTextSize;
    public String tabTextColor;
    public String tabTextSelectColor;
    public boolean tabAdjust;
    public String needMore;
    public GradientColor gradientColor;
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorSpace;
    public int indicatorRadius;

    public String getListStyle() {
        return listStyle;
    }

    /**
     * The list height is the card height less the tab row. For example, an itemHeight of 300 with
     * a tabHeight of 60 gives 240. Nothing is clamped, so a tabHeight larger than itemHeight
     * yields a negative value.
     */
    public int getListHeight(int itemHeight) {
        return itemHeight - tabHeight;
    }

    public String getListBackground() {
        return listBackground;
    }

    public String getTabBackground() {
        return tabBackground;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    public String getTabTextColor() {
        return tabTextColor;
    }

    public String getTabTextSelectColor() {
        return tabTextSelectColor;
    }

    public boolean isTabAdjust() {
        return tabAdjust;
    }

    public String getNeedMore() {
        return needMore;
    }

    public GradientColor getGradientColor() {
        return gradientColor;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorSpace() {
        return indicatorSpace;
    }

    public int getIndicatorRadius() {
        return indicatorRadius;
    }

    /**
     * Holds the two ends of a colour gradient as the strings given; nothing here parses them.
     */
    public static class GradientColor {
        public String startColor;
        public String endColor;

        public String getStartColor() {
            return startColor;
        }

        public String getEndColor() {
            return endColor;
        }
    }
}
