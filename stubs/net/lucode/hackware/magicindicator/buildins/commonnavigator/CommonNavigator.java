package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator), written for this project from its callers: lays the adapter's titles out in
 * a row (sharing the width by weight in adjust mode, else scrolling), with the indicator over
 * them; tells the indicator where the titles are and the titles which page is selected.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only stores the adapter; MagicIndicator's CommonNavigator also rebuilds the titles when the
     * adapter is set after attach, while here they are built only in onAttachToMagicIndicator.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        FrameLayout strip = new FrameLayout(getContext());
        scrollView = null;
        if (adjustMode) {
            addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            strip.addView(titleContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView.addView(strip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            strip.addView(titleContainer, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, adapter.getTitleWeight(getContext(), i))
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            strip.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        currentIndex = Math.min(currentIndex, Math.max(count - 1, 0));
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) getPagerTitleView(i).onSelected(i, count);
            else getPagerTitleView(i).onDeselected(i, count);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mRight = title.getRight();
            if (title instanceof IMeasurablePagerTitleView) {
                data.mContentLeft = ((IMeasurablePagerTitleView) title).getContentLeft();
                data.mContentRight = ((IMeasurablePagerTitleView) title).getContentRight();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            positionDataList.add(data);
        }
        if (indicator != null && !positionDataList.isEmpty()) {
            indicator.onPositionDataProvide(positionDataList);
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
    }

    /**
     * Only the indicator hears the scroll here; MagicIndicator's CommonNavigator also tells each
     * title how far it is entered or left (onEnter, onLeave), which this stub's title interface
     * lacks.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        if (currentIndex != position && currentIndex < count) {
            getPagerTitleView(currentIndex).onDeselected(currentIndex, count);
        }
        currentIndex = position;
        getPagerTitleView(position).onSelected(position, count);
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position < positionDataList.size()) {
            // Keeps the selected title in the middle of the strip where the row is wider than it.
            PositionData data = positionDataList.get(position);
            scrollView.smoothScrollTo(data.mLeft + data.width() / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
