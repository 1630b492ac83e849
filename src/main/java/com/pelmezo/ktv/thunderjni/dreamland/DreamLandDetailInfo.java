/*
 * Jackson fills these nested beans from a song's JSON. The top level holds an int and a list of
 * MvBean, each MvBean holds a list of FieldBean rectangles, and each FieldBean holds four ints.
 * Keys the beans lack are skipped at every level, and keys the JSON lacks leave the field at its
 * Java default.
 */
package com.pelmezo.ktv.thunderjni.dreamland;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** The windows of a song's background video, as its JSON describes them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DreamLandDetailInfo {
    /**
     * Stays 0 when the JSON has no such key.
     */
    private int specialWindow;
    /**
     * Null, not empty, when the key is absent, so callers must check before iterating.
     */
    private List<MvBean> mv;

    public int getSpecialWindow() {
        return specialWindow;
    }

    public void setSpecialWindow(int specialWindow) {
        this.specialWindow = specialWindow;
    }

    public List<MvBean> getMv() {
        return mv;
    }

    public void setMv(List<MvBean> mv) {
        this.mv = mv;
    }

    /**
     * The outer class's ignoreUnknown does not reach nested types, so each bean repeats it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MvBean {
        private List<FieldBean> field;

        public List<FieldBean> getField() {
            return field;
        }

        public void setField(List<FieldBean> field) {
            this.field = field;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class FieldBean {
            /**
             * All four start at 0 and keep it for any key missing from a field entry.
             */
            private int x, y, width, height;

            public int getX() { return x; }
            public void setX(int x) { this.x = x; }
            public int getY() { return y; }
            public void setY(int y) { this.y = y; }
            public int getWidth() { return width; }
            public void setWidth(int width) { this.width = width; }
            public int getHeight() { return height; }
            public void setHeight(int height) { this.height = height; }
        }
    }
}
