/*
 * Draws the tab indicator for a MagicIndicator tab bar: a rounded bar along the bottom edge that
 * slides and resizes between tabs as the pager scrolls. onPositionDataProvide supplies the tab
 * bounds. onPageScrolled turns those bounds and the scroll offset into indicatorRect and sets the
 * paint's gradient or color. onDraw only paints that rectangle.
 */
package com.calnovo.epg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calnovo.epg.model.EpgTabStyle;

import java.util.List;

class GradientTabIndicator extends View implements net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {

    /**
     * Horizontal sizing modes: the full tab bounds, the tab's content bounds, or a fixed
     * indicatorWidth centred in the tab. mode starts at 0.
     */
    static final int MODE_MATCH_EDGE = 0;
    static final int MODE_WRAP_CONTENT = 1;
    static final int MODE_EXACTLY = 2;

    private List<net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData> positionDataList;
    private float indicatorHeight;
    private float indicatorWidth;
    private float roundRadius;
    private Paint paint;
    private Interpolator leftInterpolator = new LinearInterpolator();
    private Interpolator rightInterpolator = new LinearInterpolator();
    private float bottomOffset;
    private List<Integer> colors;
    private RectF indicatorRect = new RectF();
    private EpgTabStyle.GradientColor gradientColor;
    private int mode;
    private float fillPadding;

    public GradientTabIndicator(Context context) {
        super(context);
        initPaint(context);
    }

    /**
     * The default bar size is 3 dp high and 10 dp wide, converted to pixels.
     */
    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        indicatorHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3);
        indicatorWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10);
    }

    @Override
    public void onPositionDataProvide(List<net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData> dataList) {
        positionDataList = dataList;
    }

    public void setGradientColor(EpgTabStyle.GradientColor gradientColor) {
        this.gradientColor = gradientColor;
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    /**
     * Any value other than the three mode constants is rejected with IllegalArgumentException.
     */
    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }


    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // indicatorRect and the paint are prepared in onPageScrolled; this method only draws them.
        canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to place the bar against, so the rectangle keeps its
        // last value.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // 计算锚点位置
        net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData current = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData next = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + fillPadding;
            nextLeftX = next.mLeft + fillPadding;
            rightX = current.mRight - fillPadding;
            nextRightX = next.mRight - fillPadding;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + fillPadding;
            nextLeftX = next.mContentLeft + fillPadding;
            rightX = current.mContentRight - fillPadding;
            nextRightX = next.mContentRight - fillPadding;
        } else { // MODE_EXACTLY
            // Centres a bar of fixed width. A tab at 100 with width 80 and indicatorWidth 30 gives
            // left 125 and right 155.
            leftX = current.mLeft + (current.width() - indicatorWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - indicatorWidth) / 2;
            rightX = current.mLeft + (current.width() + indicatorWidth) / 2;
            nextRightX = next.mLeft + (next.width() + indicatorWidth) / 2;
        }
        // Each edge moves from the current tab toward the next by positionOffset, passed through a
        // linear interpolator. Left 125, next left 225 and offset 0.5 give 175.
        indicatorRect.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset);
        // The bar sits bottomOffset above the bottom edge. Height 60, bar height 9 and offset 6
        // give top 45 and bottom 54.
        indicatorRect.top = getHeight() - indicatorHeight - bottomOffset;
        indicatorRect.bottom = getHeight() - bottomOffset;

        Shader shader = null;
        // A gradient colour takes precedence. A new shader spanning the bar is built on every
        // scroll event, and Color.parseColor throws IllegalArgumentException on a colour string it
        // cannot parse.
        if (gradientColor != null) {
            shader = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right,
                    indicatorRect.bottom, Color.parseColor(gradientColor.getStartColor()), Color.parseColor(gradientColor.getEndColor()), Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            if (colors != null && colors.size() > 0) {
                // Colours repeat by tab position and blend by the scroll offset. With three
                // colours, position 4 blends colour 1 into colour 2.
                int currentColor = colors.get(Math.abs(position) % colors.size());
                int nextColor = colors.get(Math.abs(position + 1) % colors.size());
                int color = net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor);
                paint.setColor(color);
            }
        }

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
