package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.abs), written for this project from its callers: a tab's title, told when its
 * page is selected and left.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
