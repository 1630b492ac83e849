package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator.abs), written
 * for this project from its callers: what MagicIndicator shows and feeds with the pager's events.
 */
public interface IPagerNavigator {

    /** Builds the views once the navigator is in its MagicIndicator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
