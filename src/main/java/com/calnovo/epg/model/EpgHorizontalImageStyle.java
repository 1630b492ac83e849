package com.calnovo.epg.model;

/**
 * A horizontal image list: entry size, corner radius and label size in mm, label colour.
 */
public class EpgHorizontalImageStyle extends EpgListStyle {
    public int itemWidth;
    public int itemHeight;
    public int imageRadius;
    public String stackingStyle;
    public int textSize;
    public String textColor;

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getImageRadius() {
        return imageRadius;
    }

    public String getStackingStyle() {
        return stackingStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }
}
