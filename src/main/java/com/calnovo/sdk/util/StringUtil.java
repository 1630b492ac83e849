package com.calnovo.sdk.util;

import java.util.regex.Pattern;

/**
 * String checks shared by the app and its libraries.
 */
public class StringUtil {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Text that holds more than blanks. */
    public static boolean isValid(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean hasChinese(String text) {
        return containsChinese(text);
    }

    /** A keyword in Chinese characters is a full name; one without is an abbreviation (initials). */
    public static boolean isFullName(String text) {
        return containsChinese(text);
    }

    /** A process whose name could not be read is not told apart from the main one. */
    public static boolean isIgnoredProcess(String processName) {
        return isEmpty(processName);
    }
}
