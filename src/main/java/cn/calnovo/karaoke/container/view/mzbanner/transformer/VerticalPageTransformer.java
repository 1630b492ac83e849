/*
 * Turns the ViewPager's horizontal paging into vertical movement: each page cancels its horizontal
 * paging offset and is moved along Y instead, scaling from 1 at the centre to minScale at ±1. The
 * vertical offset is derived once from the pager's height and padding, then reused.
 */
package cn.calnovo.karaoke.container.view.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** 
 * @Description: 简单竖直方向transformer
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer{

    private float minScale = 0.9f;
    private float halfValue = 0.5f;

    /**
     * Cached after the first call that yields a non-zero value.
     */
    private float pageOffset = 0;


    private ViewPager viewPager;

    public VerticalPageTransformer(ViewPager viewPager){
        this.viewPager = viewPager;
    }


    @Override
    public void transformPage(View view, float position) {
        int height = view.getHeight();
        int width = view.getWidth();

        if (pageOffset == 0){
            int vpHeight = viewPager.getHeight() - viewPager.getPaddingTop() - viewPager.getPaddingBottom();
            // Example: a 1000px pager with 100px padding top and bottom gives vpHeight 800, so
            // |100 - 800| - 800 * 0.1 / 2 = 700 - 40 = 660.
            pageOffset = Math.abs(viewPager.getPaddingTop() - vpHeight) - vpHeight * (1 - minScale) / 2;
        }

        // Cancels the pager's own horizontal placement so every page stays in the same column.
        view.setTranslationX(-width * position);
        if (position < -1){ // 范围之外 左

            view.setScaleX(minScale);
            view.setScaleY(minScale);

            view.setTranslationY(pageOffset + position * height);
        }else if (position <= 0) { // 左半

            // Scale is 1 at position 0 and minScale at ±1.
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // At position -1 this equals pageOffset - height, matching the outer-left branch so a
            // page doesn't jump.
            view.setTranslationY(pageOffset * Math.abs(position) + height * position);
        }else if (position <= 1){ // 右半

            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            view.setTranslationY(-pageOffset * Math.abs(position) + height * position);
        }else { // 范围之外 右
            view.setScaleX(minScale);
            view.setScaleY(minScale);

            // Mirror of the outer-left case; it matches the right-half branch at position 1.
            view.setTranslationY(height * position - pageOffset);
        }
    }
}
