package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator
 * .buildins.commonnavigator.abs), written for this project from its callers: the tabs' count,
 * title views, indicator and widths.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** A title's share of the width when the navigator is in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
