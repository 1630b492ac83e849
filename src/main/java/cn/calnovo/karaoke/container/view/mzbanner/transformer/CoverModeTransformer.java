/*
 * Lays out ViewPager pages in a cover-flow style: the page at the current position is shown at
 * full scale and opacity, while neighbours shrink to minScale, fade to minAlpha and slide toward
 * the centre so they tuck behind it. transformPage runs for each page on every scroll. The padding
 * fraction, page width and centre offset are computed on first use and then cached, so one
 * instance should serve one ViewPager whose size stays fixed.
 */
package cn.calnovo.karaoke.container.view.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * @Description: 覆盖transformer
 */
public class CoverModeTransformer implements ViewPager.PageTransformer {


    /**
     * Pull toward the centre for each unit of position, so scaled neighbours close the gap: with
     * maxScale 1, minScale 0.75 and an 800px page it is 0.5 * 800 * 0.25 = 100.
     */
    private float centerOffset = 0;

    /**
     * Extra shift that hides part of a shrunken page behind its neighbour; it is recomputed on
     * each call from the page width minus the left padding.
     */
    private float hiddenOffset;

    /**
     * component width.
     */
    private float pageWidth = 0;

    /**
     * Left padding as a fraction of the content width, e.g. 100 / (1000 - 100 - 100) = 0.125;
     * while it is zero it is recomputed on each call.
     */
    private float paddingFraction = 0;

    /**
     * max scale of center component.
     */
    private float maxScale = 1;

    /**
     * min scale of component around center component.
     */
    private float minScale = 0.75f;

    /**
     * alpha for component out the window.
     */
    private float minAlpha = 0.5f;


    private ViewPager viewPager;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View view, float position) {

        if (paddingFraction == 0) {
            paddingFraction = viewPager.getPaddingLeft() / (float) (viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight());
        }
        // remove ViewPager paddingLeft
        position -= paddingFraction;

        if (pageWidth == 0) {
            pageWidth = view.getWidth();
            centerOffset = 0.5f * pageWidth * (2 - maxScale - minScale);
        }

        if (position <= -1f) {//左侧边
            hiddenOffset = (view.getWidth() - viewPager.getPaddingLeft()) * (1 - minScale);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setAlpha(minAlpha);
            view.setTranslationX(centerOffset + hiddenOffset);
        } else if (position <= 1f) { // [-1,1]

            // Falls from maxScale - minScale at the centre to 0 at ±1, so scale runs from 1 to
            // 0.75 and hiddenOffset at ±1 equals the outer-branch value, keeping motion continuous
            // at the edges.
            float scaleFactor = (1 - Math.abs(position)) * (maxScale - minScale);

            hiddenOffset = (view.getWidth() - viewPager.getPaddingLeft()) * (1 - scaleFactor - minScale);
            // Is 0 at |position| 0.5 and 0.5 at 1, so offset / 0.5 ramps the hidden shift in over
            // the outer half only.
            float offset = Math.abs(Math.abs(position) - 0.5f);

            // Linear pull toward the centre, e.g. -100 * 0.5 = -50 at position 0.5 when
            // centerOffset is 100.
            float translationOffset = -centerOffset * position;
            if (position <= -0.5f) {
                view.setTranslationX(translationOffset + hiddenOffset * offset / 0.5f);
            } else if (position <= 0f) {
                view.setTranslationX(translationOffset);
            } else if (position <= 0.5f) {
                view.setTranslationX(translationOffset);
            } else {
                view.setTranslationX(translationOffset - hiddenOffset * offset / 0.5f);
            }

            view.setScaleX(minScale + scaleFactor);
            view.setScaleY(minScale + scaleFactor);
            // Opacity is 1 at the centre and minAlpha at ±1.
            view.setAlpha(minAlpha + (1 - minAlpha) * Math.abs(1 - Math.abs(position)));
        } else { // (1,+Infinity]
            hiddenOffset = (view.getWidth() - viewPager.getPaddingLeft()) * (1 - minScale);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setAlpha(minAlpha);
            view.setTranslationX(-centerOffset - hiddenOffset);
        }


    }


}
