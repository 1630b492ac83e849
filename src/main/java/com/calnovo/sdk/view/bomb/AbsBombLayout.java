/*
 * An AbsoluteLayout that scrolls its own content so that a focused child stays inside the visible
 * area, kept clear of configurable margins. onLayout registers this layout as each child's focus
 * listener and tracks the furthest right child edge. onFocusChange records the child's index and
 * asks autoScrollX and autoScrollY for a distance. Those distances are animated by two Scrollers
 * that computeScroll advances each frame. Drawing order and bringChildToFront go through
 * WidgetTvViewBring. The window-focus and focus-scale flags are only stored here and exposed to
 * callers.
 */
package com.calnovo.sdk.view.bomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.tool.WidgetTvViewBring;

/**
 * 布局容器基类
 */
public class AbsBombLayout extends AbsoluteLayout implements View.OnFocusChangeListener {

    private boolean mWindowFocus = true;                   //是否开启窗口焦点采样
    private Scroller mScrollerX;                           //X轴自动滚动
    private Scroller mScrollerY;                           //Y轴自动滚动
    /**
     * Duration in milliseconds for both scroll animations.
     */
    private int mAnimatorDuration = 450;
    private boolean mFocusScale = true;                    //View选中放大缩小效果
    private WidgetTvViewBring mWidgetTvViewBring;

    private float mScrollMargin = 0;                       //同时设置四个方向的滚动间距
    private float mScrollMarginLeft = 0;                   //布局往左滚动的间距
    private float mScrollMarginTop = 0;                    //布局往上滚动的间距
    private float mScrollMarginRight = 0;                  //布局往右滚动的间距
    private float mScrollMarginBottom = 0;                 //布局往下滚动的间距
    /**
     * Stays -1 until a child gains focus; getChildAt(-1) then returns null in getFocusView.
     */
    private int focusViewIndex = -1;
    /**
     * Maximum of x plus measured width over all children; it only ever grows and is never reset.
     */
    private int mBorderRight;

    public AbsBombLayout(@NonNull Context context) {
        this(context, null);
    }

    public AbsBombLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Each side falls back to scroll_margin. For example, scroll_margin 20 with
        // scroll_margin_left 5 gives left 5 and 20 on the other three sides.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AbsBombLayout);
        mWindowFocus = array.getBoolean(R.styleable.AbsBombLayout_focus_window, true);
        mAnimatorDuration = array.getInt(R.styleable.AbsBombLayout_animator_duration, 450);
        mFocusScale = array.getBoolean(R.styleable.AbsBombLayout_focus_scale, true);
        mScrollMargin = array.getDimension(R.styleable.AbsBombLayout_scroll_margin, 0);
        mScrollMarginLeft = array.getDimension(R.styleable.AbsBombLayout_scroll_margin_left, mScrollMargin);
        mScrollMarginTop = array.getDimension(R.styleable.AbsBombLayout_scroll_margin_top, mScrollMargin);
        mScrollMarginRight = array.getDimension(R.styleable.AbsBombLayout_scroll_margin_right, mScrollMargin);
        mScrollMarginBottom = array.getDimension(R.styleable.AbsBombLayout_scroll_margin_bottom, mScrollMargin);
        array.recycle();
    }

    /**
     * Compares the child's horizontal span with the visible window from scrollX to scrollX plus
     * width. The right-hand case is checked first.
     */
    private void autoScrollX(View focusView) {
        float currentLeft = focusView.getX();
        float currentRight = currentLeft + focusView.getWidth();
        float currentScrollLeft = getScrollX();
        float currentScrollRight = getWidth() + currentScrollLeft;
        boolean needScroll = false;
        int distanceX = 0;
        // Example: width 1000, scrollX 0, child at x 900 with width 200, right margin 20 gives a
        // distance of 1100 − 1000 + 20 = 120.
        if (currentLeft > currentScrollLeft && currentRight + mScrollMarginRight > currentScrollRight) {
            distanceX = (int) (currentRight - currentScrollRight + mScrollMarginRight);
            needScroll = true;
        } else if (currentLeft - mScrollMarginLeft < currentScrollLeft) {
            distanceX = Math.round(currentLeft - currentScrollLeft - mScrollMarginLeft);
            if (Math.abs(distanceX) > currentScrollLeft) {
                distanceX = -Math.round(currentScrollLeft);
            }
            needScroll = true;
        }
        if (needScroll) {
            startScrollX((int) currentScrollLeft, distanceX);
        }
    }

    /**
     * Same rule as autoScrollX, applied to the vertical span, the height and the top and bottom
     * margins.
     */
    private void autoScrollY(View focusView) {
        float currentTop = focusView.getY();
        float currentBottom = currentTop + focusView.getHeight();
        float currentScrollTop = getScrollY();
        float currentScrollBottom = getHeight() + currentScrollTop;
        boolean needScroll = false;
        int distanceY = 0;
        if (currentTop > currentScrollTop && currentBottom + mScrollMarginBottom > currentScrollBottom) {
            distanceY = (int) (currentBottom - currentScrollBottom + mScrollMarginBottom);
            needScroll = true;
        } else if (currentTop - mScrollMarginTop < currentScrollTop) {
            distanceY = (int) (currentTop - mScrollMarginTop - currentScrollTop);
            if (Math.abs(distanceY) > currentScrollTop) {
                distanceY = -Math.round(currentScrollTop);
            }
            needScroll = true;
        }
        if (needScroll) {
            startScrollY((int) currentScrollTop, distanceY);
        }
    }

    private void init() {
        mScrollerX = new Scroller(getContext());
        mScrollerY = new Scroller(getContext());
        // Without this, the getChildDrawingOrder override is never consulted.
        setChildrenDrawingOrderEnabled(true);
        mWidgetTvViewBring = new WidgetTvViewBring(this);
        // Children get focus first; the layout itself takes focus only if no child does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);//子View优先获取焦点
    }

    /** X轴开启滚屏 */
    private void startScrollX(int startX, int distance) {
        int startY = getScrollY();
        // An unfinished X animation is dropped; startX already comes from getScrollX, so the new
        // scroll starts from where the view currently is.
        if (!mScrollerX.isFinished()) {
            mScrollerX.abortAnimation();
        }
        if (!mScrollerY.isFinished()) {
            // A running Y animation is cut to its final Y, and the X scroll keeps that Y fixed, so
            // the vertical target is reached at once rather than lost.
            startY = mScrollerY.getFinalY();
            mScrollerY.abortAnimation();
        }
        mScrollerX.startScroll(startX, startY, distance, 0, mAnimatorDuration);
        invalidate();
    }

    /** Y轴开启滚屏 */
    private void startScrollY(int startY, int distance) {
        int startX = getScrollX();
        if (!mScrollerX.isFinished()) {
            startX = mScrollerX.getFinalX();
            mScrollerX.abortAnimation();
        }
        if (!mScrollerY.isFinished()) {
            mScrollerY.abortAnimation();
        }
        mScrollerY.startScroll(startX, startY, 0, distance, mAnimatorDuration);
        invalidate();
    }

    @Override
    public void bringChildToFront(View child) {
        mWidgetTvViewBring.bringChildToFront(this, child);
    }

    /**
     * Compares by identity and returns -1 for a view that is not a direct child.
     */
    public int checkFocusViewIndex(View view){
        for(int i = 0,count = getChildCount(); i< count;i++){
            View child = getChildAt(i);
            if(child == view){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScrollerX.computeScrollOffset()) {
            scrollTo(mScrollerX.getCurrX(), mScrollerX.getCurrY());
            // computeScrollOffset turns false once a scroller finishes, ending this redraw loop.
            postInvalidate();
        }
        if (mScrollerY.computeScrollOffset()) {
            scrollTo(mScrollerY.getCurrX(), mScrollerY.getCurrY());
            postInvalidate();
        }
    }

    /** 动画执行时间 */
    public int getAnimatorDuration() {
        return mAnimatorDuration;
    }

    public int getBorderRight() {
        return mBorderRight;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mWidgetTvViewBring.getChildDrawingOrder(childCount,i);
    }

    /**
     * Returns null when no child has gained focus yet, or when the stored index is out of range.
     */
    public View getFocusView(){
        return getChildAt(focusViewIndex);
    }

    public float getScrollMargin() {
        return mScrollMargin;
    }

    public float getScrollMarginBottom() {
        return mScrollMarginBottom;
    }

    public float getScrollMarginLeft() {
        return mScrollMarginLeft;
    }

    public float getScrollMarginRight() {
        return mScrollMarginRight;
    }

    public float getScrollMarginTop() {
        return mScrollMarginTop;
    }

    /** View选中放大缩小效果 */
    public boolean isFocusScale() {
        return mFocusScale;
    }

    /** 是否开启窗口焦点采样 */
    public boolean isWindowFocus() {
        return mWindowFocus;
    }

    @Override
    public void onFocusChange(View itemView, boolean hasFocus) {
        // Losing focus is ignored, so focusViewIndex keeps the last focused child.
        if (hasFocus) {
            focusViewIndex = checkFocusViewIndex(itemView);
            autoScrollX(itemView);
            autoScrollY(itemView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View child = getChildAt(i);
                // Runs on every layout pass and replaces any focus listener a child already had.
                child.setOnFocusChangeListener(this);
                // A child whose params are not AbsoluteLayout.LayoutParams throws
                // ClassCastException, and the empty catch skips it.
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int measuredWidth = child.getMeasuredWidth();
                mBorderRight = Math.max(layoutParams.x + measuredWidth,mBorderRight);
            } catch (Exception e) {
            }
        }
    }


    /** 动画执行时间 */
    public void setAnimatorDuration(int animatorDuration) {
        this.mAnimatorDuration = animatorDuration;
    }

    /** View选中放大缩小效果 */
    public void setFocusScale(boolean focusScale) {
        this.mFocusScale = focusScale;
    }

    /**
     * Overwrites all four side margins, so call it before the per-side setters. New margins take
     * effect on the next focus change.
     */
    public void setScrollMargin(float scrollMargin) {
        mScrollMargin = scrollMargin;
        mScrollMarginLeft = scrollMargin;
        mScrollMarginTop = scrollMargin;
        mScrollMarginRight = scrollMargin;
        mScrollMarginBottom = scrollMargin;
    }

    public void setScrollMarginBottom(float scrollMarginBottom) {
        mScrollMarginBottom = scrollMarginBottom;
    }

    public void setScrollMarginLeft(float scrollMarginLeft) {
        mScrollMarginLeft = scrollMarginLeft;
    }

    public void setScrollMarginRight(float scrollMarginRight) {
        mScrollMarginRight = scrollMarginRight;
    }

    public void setScrollMarginTop(float scrollMarginTop) {
        mScrollMarginTop = scrollMarginTop;
    }

    /** 是否开启窗口焦点采样 */
    public void setWindowFocus(boolean windowFocus) {
        this.mWindowFocus = windowFocus;
    }
}
