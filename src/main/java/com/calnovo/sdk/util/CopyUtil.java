/*
 * Makes a shallow copy into a new ArrayList. The elements are shared, and a null list throws.
 */
package com.calnovo.sdk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots of lists.
 */
public class CopyUtil {

    public static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
