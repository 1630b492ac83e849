package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's BadgePagerTitleView (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.titles.badge), written for this project from its caller (FragmentMinePresent):
 * a title with a badge view over it, placed by the x and y rules from the title's content; with
 * auto cancel the badge goes when the tab is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    /**
     * Unlike MagicIndicator's, which adds the inner title only when it is a View, this stub casts
     * it, so a null or non-View title throws here.
     */
    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView != null) removeView((View) this.innerPagerTitleView);
        this.innerPagerTitleView = innerPagerTitleView;
        addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) removeView(this.badgeView);
        this.badgeView = badgeView;
        if (badgeView != null) addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null) {
            return;
        }
        // The inner title fills this view, so its content edges are already in this view's pixels.
        int x = badgeView.getLeft();
        int y = badgeView.getTop();
        if (xBadgeRule != null) x = anchorAt(xBadgeRule.anchor) + xBadgeRule.offset;
        if (yBadgeRule != null) y = anchorAt(yBadgeRule.anchor) + yBadgeRule.offset;
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    /**
     * Resolves only this stub's two anchors, and any anchor other than CONTENT_RIGHT is taken as
     * the content top; MagicIndicator's rule can also anchor on the view's own edges and centre.
     */
    private int anchorAt(BadgeAnchor anchor) {
        boolean measurable = innerPagerTitleView instanceof IMeasurablePagerTitleView;
        if (anchor == BadgeAnchor.CONTENT_RIGHT) {
            return measurable ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight() : getWidth();
        }
        return measurable ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop() : 0;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
        if (autoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public int getContentLeft() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getTop() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight() : getRight();
    }
}
