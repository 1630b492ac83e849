/*
 * Box filled with a single int color, zero when default-constructed.
 */
package com.pelmezo.ktv.element;

public class ColorBox extends Box {
    public int color;

    public ColorBox() {}

    public ColorBox(int color) {
        this.color = color;
    }
}
