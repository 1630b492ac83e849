package com.pelmezo.android.stb.util.string;

import com.pelmezo.android.stb.util.http.UrlParse;

public class StringUtil {
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The last path segment of the url, without query: "http://h/a/b.mp3?x=1" gives "b.mp3". */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = UrlParse.getUrlHostAndPath(url);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
