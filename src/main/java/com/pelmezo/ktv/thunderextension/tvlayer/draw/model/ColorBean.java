/*
 * Fills the element's bounds with its single color using an anti-aliased paint; nothing is drawn
 * when info is null or getBound returns false.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelmezo.ktv.element.ColorBox;

/**
 * <p class="note">用于解释一个colorelemen的数据，不包含背景等</p>
 */
public class ColorBean extends SimpleBoundedBean<ColorBox> {
    public ColorBean(ColorBox _bean) {
        super(_bean);
    }

    @Override
    public void draw(Canvas canvas) {
        if (info == null) return;
        Paint bgP = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgP.setColor(info.color);
        Rect rect = new Rect();
        if (getBound(rect)) {
            canvas.drawRect(rect, bgP);
        }
    }
}
