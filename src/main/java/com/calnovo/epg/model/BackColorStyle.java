package com.calnovo.epg.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

/**
 * A background colour or gradient: "gradualColor" lists colours as "#RRGGBB" or "#AARRGGBB" (one
 * colour is a plain fill), "gradientOrientation" names a GradientDrawable.Orientation and "style"
 * is the GradientDrawable gradient type (0 linear, 1 radial, 2 sweep).
 */
public class BackColorStyle {
    private int[] gradualColor;
    private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private int style;

    public int[] getGradualColor() {
        return gradualColor;
    }

    public void setGradualColor(List<String> colors) {
        gradualColor = new int[colors.size()];
        for (int i = 0; i < gradualColor.length; i++) gradualColor[i] = Color.parseColor(colors.get(i));
    }

    public GradientDrawable.Orientation getGradientOrientation() {
        return gradientOrientation;
    }

    public void setGradientOrientation(GradientDrawable.Orientation gradientOrientation) {
        this.gradientOrientation = gradientOrientation;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
