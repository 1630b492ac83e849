package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Stand-in for MagicIndicator's BadgeRule (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.titles.badge), written for this project from its caller (FragmentMinePresent):
 * a badge's edge sits offset pixels past the anchor.
 */
public class BadgeRule {

    final BadgeAnchor anchor;
    final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }
}
