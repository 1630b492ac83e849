/*
 * The navigator hands over each tab's position data through onPositionDataProvide and then calls
 * onPageScrolled as the pager moves. That call works out lineRect from the current and next tab's
 * edges for the mode, sets the paint's shader or colour, and invalidates. onDraw only paints the
 * stored rect, which stays empty until a scroll arrives with position data.
 */
package cn.calnovo.karaoke.container.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator that draws a rounded line at the bottom under the selected tab and slides it
 * with the pager. The line is shaded left to right through the given colours (one colour fills
 * it). Modes: 0 spans the whole tab, 1 the tab's text, 2 a line of lineWidth centred on the tab.
 */
public class LineIndicatorView extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionDataList;
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int[] colors;

    public LineIndicatorView(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Neither this nor the other setters invalidate; new values apply from the next
     * onPageScrolled.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no position data there is nothing to align to, so the line keeps its last rect.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // getImitativePositionData gives made-up data for a position past the list, so position +
        // 1 after the last tab still has edges to move toward.
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float left = left(current);
        float right = right(current);
        // Both ends move from this tab toward the next by the scrolled fraction.
        lineRect.left = left + (left(next) - left) * positionOffset;
        // For example, with tab edges 0 to 100 and 100 to 220 at offset 0.5, the line spans 50 to
        // 160.
        lineRect.right = right + (right(next) - right) * positionOffset;
        // The line sits on the view's bottom edge, lineHeight thick.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        // Without colours the paint keeps its default colour, black.
        if (colors != null && colors.length > 1) {
            // The gradient spans the line's current ends, so it is rebuilt on each scroll and
            // stretches with the line; null positions spread the colours evenly.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        } else if (colors != null && colors.length == 1) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    private float left(PositionData data) {
        if (mode == MODE_MATCH_EDGE) return data.mLeft;
        if (mode == MODE_WRAP_CONTENT) return data.mContentLeft;
        // Mode 2, and any other value, centres lineWidth on the tab: a tab from 100 to 220 with
        // lineWidth 40 gives 140 to 180.
        return data.mLeft + (data.width() - lineWidth) / 2;
    }

    private float right(PositionData data) {
        if (mode == MODE_MATCH_EDGE) return data.mRight;
        if (mode == MODE_WRAP_CONTENT) return data.mContentRight;
        // Mirrors left(), so in this mode the line is exactly lineWidth wide.
        return data.mLeft + (data.width() + lineWidth) / 2;
    }

    /**
     * Only scroll callbacks move the line; selection and scroll-state changes are ignored.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference and read on each scroll.
        positionDataList = dataList;
    }
}
