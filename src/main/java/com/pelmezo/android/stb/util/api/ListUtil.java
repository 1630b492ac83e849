package com.pelmezo.android.stb.util.api;

import java.util.ArrayList;
import java.util.Arrays;

public class ListUtil {
    @SafeVarargs
    public static <T> ArrayList<T> createArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
