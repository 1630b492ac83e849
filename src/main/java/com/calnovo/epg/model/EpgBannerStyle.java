package com.calnovo.epg.model;

/**
 * How a banner card shows its images: entry size, gap and corner radius in mm, the focused
 * entry's scale, auto-play and its speed (a speed of s turns every 2500 / s ms), dots or none.
 */
public class EpgBannerStyle {
    public int itemWidth;
    public int itemHeight;
    public int itemSpace;
    public int itemRadius;
    public float scaleSize = 1f;
    public boolean autoLoop;
    public float moveSpeed;
    public boolean bannerIndicator;

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public int getItemRadius() {
        return itemRadius;
    }

    public float getScaleSize() {
        return scaleSize;
    }

    public boolean isAutoLoop() {
        return autoLoop;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public boolean isBannerIndicator() {
        return bannerIndicator;
    }
}
