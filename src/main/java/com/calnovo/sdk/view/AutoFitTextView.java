/*
 * A TextView that always measures itself square. After normal measuring, it replaces the height
 * with the measured width.
 */
package com.calnovo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width =  getMeasuredWidth();
        // For example, 200×80 becomes 200×200; the width wins even when it exceeds what the height
        // spec allowed.
        if(height != width){
            setMeasuredDimension(width,width);
        }
    }
}
