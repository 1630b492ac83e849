/*
 * Provides one shared instance through the holder idiom: the nested class, and with it the
 * instance, is initialized only when getInstance is first called.
 */
package com.pelmezo.ktv;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperHolder {

    private static class InstanceHolder {
        private static JsonMapperHolder INSTANCE = new JsonMapperHolder();
    }

    public static JsonMapperHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private JsonMapperHolder() {
        ObjectMapper objectMapper = new ObjectMapper();
    }
}
