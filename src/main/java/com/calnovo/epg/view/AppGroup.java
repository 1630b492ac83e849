/*
 * A FrameLayout that holds border settings for BoundaryLessLayout. The setters store the border
 * color, corner type, margin and radius, and the ColorBorder getters return them as stored. Until
 * a setter runs, the color and corner type are null and the margin and radius are 0.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

public class AppGroup extends FrameLayout implements BoundaryLessLayout.ColorBorder {

    private String borderColor;

    private String cornerType;

    private int margin;

    private int radius;

    public AppGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both animation getters return null, so this group supplies no animation for growing or
     * shrinking its border.
     */
    @Override
    public Animator getBorderViewLargeAnim() {
        return null;
    }

    @Override
    public Animator getBorderViewSmallAnim() {
        return null;
    }

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    @Override
    public String getCornerType() {
        return cornerType;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
