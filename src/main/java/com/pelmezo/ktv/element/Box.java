/*
 * Positioned element whose width and height default to WRAP_CONTENT.
 */
package com.pelmezo.ktv.element;

public class Box extends Element {
    public int x;
    public int y;
    public int w = WRAP_CONTENT;
    public int h = WRAP_CONTENT;

    public static final int WRAP_CONTENT = 0;
}
