package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.model), written for this project from its callers: a tab's edges and its
 * content's edges, in the title container's pixels.
 */
public class PositionData {

    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }
}
