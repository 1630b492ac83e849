/*
 * Box drawing text with size, color, line limit, centering and padding over an optional background
 * box.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class TextBox extends Box implements SourceProvider {
    public Box bg;
    public String text;
    public int maxLines;
    public int size;
    public int color;
    public boolean centerH;
    public boolean centerV;
    public int paddingL;
    public int paddingT;
    public int paddingR;
    public int paddingB;


    @Override
    @JsonIgnore
    public void forEachSource(@NonNull SourceVisitor visitor) {
        // Only a background that is itself a SourceProvider, such as a Picture, yields sources; a
        // null bg yields none.
        if (bg instanceof SourceProvider) {
            ((SourceProvider) bg).forEachSource(visitor);
        }
    }
}
