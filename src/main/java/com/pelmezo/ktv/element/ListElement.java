/*
 * Named list of child elements; its source walk recurses into each child that provides sources.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListElement extends Element implements SourceProvider {
    public String name;
    public ArrayList<Element> list;

    @Override
    public void forEachSource(@NonNull SourceVisitor visitor) {
        if (this.list == null) {
            return;
        }

        // Null children and children without sources are skipped, and nested lists recurse in
        // turn.
        for (Element el: this.list) {
            if (el instanceof SourceProvider) {
                ((SourceProvider) el).forEachSource(visitor);
            }
        }
    }
}
