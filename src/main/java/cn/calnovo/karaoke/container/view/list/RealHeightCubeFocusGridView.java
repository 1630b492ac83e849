package cn.calnovo.karaoke.container.view.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CubeFocusGridView as tall as all its rows, for grids placed inside a scrolling parent.
 */
public class RealHeightCubeFocusGridView extends CubeFocusGridView {

    public RealHeightCubeFocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec holds, so that every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
