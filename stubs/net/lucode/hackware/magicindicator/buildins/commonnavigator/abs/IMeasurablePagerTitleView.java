package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's IMeasurablePagerTitleView (net.lucode.hackware.magicindicator
 * .buildins.commonnavigator.abs), written for this project: a title that knows where its content
 * (the text) lies, in its parent's pixels, for indicators and badges placed by the content.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
