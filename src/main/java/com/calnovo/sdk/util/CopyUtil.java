package com.calnovo.sdk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CopyUtil {
    /** A snapshot of the collection, unaffected by later changes to it. */
    public static <T> List<T> copy(Collection<T> source) {
        return new ArrayList<>(source);
    }
}
