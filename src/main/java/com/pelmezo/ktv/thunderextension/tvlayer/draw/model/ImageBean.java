package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

/** A loaded image of a layer: the image object and its format ("bitmap" for a Bitmap). */
public class ImageBean {
    public static final String FORMAT_BITMAP = "bitmap";
    public final Object image;
    public final String format;

    public ImageBean(Object image, String format) {
        this.image = image;
        this.format = format;
    }
}
