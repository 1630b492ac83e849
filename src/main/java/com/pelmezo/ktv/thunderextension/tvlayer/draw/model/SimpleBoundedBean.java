package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Rect;

import com.pelmezo.ktv.element.Box;

/** A drawable for one box element (info), drawn at the element's place and size. */
public abstract class SimpleBoundedBean<T extends Box> extends AbsBoundedBean {
    protected final T info;

    protected SimpleBoundedBean(T info) {
        this.info = info;
    }

    @Override
    public boolean getBound(Rect rect) {
        if (info == null || info.w <= 0 || info.h <= 0) {
            return false;
        }
        rect.set(info.x, info.y, info.x + info.w, info.y + info.h);
        return true;
    }
}
