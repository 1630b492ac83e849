/*
 * Extends the indicator library's simple title so that each selection change also swaps typeface
 * and text size. The library calls onSelected or onDeselected, the superclass applies its colour,
 * and applyStyle then lays the matching pair from the public fields over it. A value set through
 * the setters shows at the next selection change.
 */
package cn.calnovo.karaoke.container.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that shows the selected colour, typeface and text size (px) while its page is
 * selected, and the normal ones otherwise. A typeface or size left unset stays as it is.
 */
public class ColorTitleView extends SimplePagerTitleView {

    public Typeface mSelectedTypeface;
    public Typeface mNormalTypeface;
    public float mSelectedTextSize;
    public float mNormalTextSize;

    public ColorTitleView(Context context) {
        super(context);
    }

    public void setmSelectedTypeface(Typeface mSelectedTypeface) {
        this.mSelectedTypeface = mSelectedTypeface;
    }

    public void setmNormalTypeface(Typeface mNormalTypeface) {
        this.mNormalTypeface = mNormalTypeface;
    }

    public void setmSelectedTextSize(float mSelectedTextSize) {
        this.mSelectedTextSize = mSelectedTextSize;
    }

    public void setmNormalTextSize(float mNormalTextSize) {
        this.mNormalTextSize = mNormalTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        applyStyle(mSelectedTypeface, mSelectedTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        applyStyle(mNormalTypeface, mNormalTextSize);
    }

    /**
     * A size of zero, the float default, or below counts as unset, so a title whose sizes were
     * never set keeps its current size.
     */
    private void applyStyle(Typeface typeface, float textSize) {
        if (typeface != null) {
            setTypeface(typeface);
        }
        if (textSize > 0) {
            // COMPLEX_UNIT_PX takes the size as raw pixels, so 36f is 36px on every screen
            // density, not 36sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
