package com.pelmezo.ktv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes images from uris, into a given bitmap when it fits. */
public class BitmapLoader {
    public enum Scheme {
        FILE("file://");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        public String wrap(String path) {
            return prefix + path;
        }

        String crop(String uri) {
            return uri.startsWith(prefix) ? uri.substring(prefix.length()) : uri;
        }
    }

    /** The decoded image, mutable; null when it can't be decoded. */
    public static Bitmap decode(String uri, Bitmap inBitmap) {
        String path = Scheme.FILE.crop(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inBitmap = inBitmap;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (IllegalArgumentException e) {
            // inBitmap doesn't fit this image: decode into a new bitmap.
            options.inBitmap = null;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
