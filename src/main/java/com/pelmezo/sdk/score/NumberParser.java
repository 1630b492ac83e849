package com.pelmezo.sdk.score;

public class NumberParser {
    /** The number in s, or 0 when s holds none. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
