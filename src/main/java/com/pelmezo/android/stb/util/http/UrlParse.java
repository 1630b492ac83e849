package com.pelmezo.android.stb.util.http;

public class UrlParse {
    /** The url without its query and fragment, e.g. "http://h/a/b.mp3?x=1" gives "http://h/a/b.mp3". */
    public static String getUrlHostAndPath(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) end = q;
        int h = url.indexOf('#');
        if (h >= 0 && h < end) end = h;
        return url.substring(0, end);
    }
}
