package com.calnovo.karaoke.bind_api.factory;

import com.calnovo.karaoke.bind_annotation.flavors.FuncType;

public class GeneratedFactory {
    /**
     * Loads com.calnovo.karaoke.generated.<NAME>, creates it with its no-arg constructor and calls
     * create(). Any failure is printed and yields null. The cast is unchecked, so a wrong type
     * fails at the caller.
     */
    private static <T> T createInstance(FuncType flavor) {
        T retVal = null;
        try {
            Class<?> clz = Class.forName("com.calnovo.karaoke.generated." + flavor.name());
            retVal = (T) clz.getMethod("create").invoke(clz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static <T> T createRecorder() {
        return createInstance(FuncType.RECORDER);
    }
}
