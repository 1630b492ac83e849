/*
 * Lets an element hand each of its sources, possibly nested, to a visitor.
 */
package com.pelmezo.ktv.element;

import androidx.annotation.NonNull;

public interface SourceProvider {
    interface SourceVisitor {
        void onSource(Source source);
    }

    void forEachSource(@NonNull SourceVisitor visitor);
}
