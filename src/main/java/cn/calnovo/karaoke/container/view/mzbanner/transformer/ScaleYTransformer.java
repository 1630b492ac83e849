package cn.calnovo.karaoke.container.view.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * @Description: YScale transformer
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {
    /**
     * scale when view is out of screen.
     */
    private static final float MIN_SCALE = 0.9f;


    @Override
    public void transformPage(View view, float position) {
        if (position < -1){ // 1左侧边缘
            view.setScaleY(MIN_SCALE);
        }else if (position <= 1){ // 1到-1之间 居中时为1
            // The scale falls linearly from 1 at the center and is clamped at MIN_SCALE. Any page
            // more than 0.1 from the center is already at 0.9; at 0.05 the scale is 0.95.
            view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
        }else { // 1右侧边缘
            view.setScaleY(MIN_SCALE);
        }
    }
}
