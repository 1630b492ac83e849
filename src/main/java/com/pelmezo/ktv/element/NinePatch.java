/*
 * Box drawn from an array of patch sources. Its slicing mode defaults to v, and its horizontal and
 * vertical fills default to stretch.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class NinePatch extends Box implements SourceProvider {
    public Source[] patches;

    public String mode = MODE_V;
    public String fillH = FILL_STRETCH;
    public String fillV = FILL_STRETCH;

    public static final String MODE_9 = "9";
    public static final String MODE_V = "v";
    public static final String MODE_H = "h";

    public static final String FILL_TILE = "tile";
    public static final String FILL_STRETCH = "stretch";

    @Override
    @JsonIgnore
    public void forEachSource(@NonNull SourceVisitor visitor) {
        if (patches == null) {
            return;
        }

        // Reports each non-null patch in array order; a null array or null entries give no
        // callbacks.
        for (Source source: patches) {
            if (source == null)
                continue;
            visitor.onSource(source);
        }
    }
}
