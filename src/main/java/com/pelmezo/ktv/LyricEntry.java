/*
 * Holds one layer's settings as final fields, filled through a Builder so callers set only what
 * they need. Fields that are not set stay null, and layout stays 0.
 */
package com.pelmezo.ktv;

/** A display layer: its name, the view class it shows and the layout that holds that view. */
public class LyricEntry {
    public final String name;
    public final Class<?> view;
    public final int layoutResource;

    private LyricEntry(Builder b) {
        name = b.name;
        view = b.view;
        layoutResource = b.layout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String name;
        private Class<?> view;
        private int layout;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder view(Class<?> view) {
            this.view = view;
            return this;
        }

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        /**
         * Each build makes a new entry from the builder's current values, so one builder can make
         * several entries.
         */
        public LyricEntry build() {
            return new LyricEntry(this);
        }
    }
}
