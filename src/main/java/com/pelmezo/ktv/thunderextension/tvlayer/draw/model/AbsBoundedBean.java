package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Rect;

/** A drawable that fills a box of its own, such as a text's background. */
public abstract class AbsBoundedBean extends DrawCommonBean {
    /** Sets rect to the box; false when the box is empty. */
    public abstract boolean getBound(Rect rect);
}
