/*
 * Element holding frame items with per-frame durations and a oneshot flag. Its source walk
 * delegates to each item.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Animation extends Element implements SourceProvider {
    public boolean oneshot;
    public int[] durations;
    public Element[] items;

    @Override
    @JsonIgnore
    public void forEachSource(@NonNull SourceVisitor visitor) {
        if (items == null || items.length == 0) {
            return;
        }

        // Null items and items that are not SourceProviders, such as a ColorBox, fail instanceof
        // and are skipped.
        for (Element item: items) {
            if (item instanceof SourceProvider) {
                ((SourceProvider) item).forEachSource(visitor);
            }
        }
    }
}
