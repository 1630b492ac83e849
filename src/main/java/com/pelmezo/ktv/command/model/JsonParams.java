/*
 * Command that carries a loose string-keyed map of parameters. Callers fill it with chained put
 * calls and read it back with typed getters, which fall back to a default when a key is absent or
 * holds another type. The map stays null until the first put, so every getter copes with a null
 * map. The helpers are marked @JsonIgnore, so Jackson sees only the public map field.
 */
package com.pelmezo.ktv.command.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

public class JsonParams extends Command {

    /**
     * Null until the first put; getObject treats a null map as empty.
     */
    public Map<String, Object> map;

    public JsonParams() {
    }

    @JsonIgnore
    private void ensureMap() {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
    }

    @JsonIgnore
    private Object getObject(String key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    @JsonIgnore
    public boolean getBoolean(String key, boolean def) {
        Object value = getObject(key);
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            return def;
        }
    }

    @JsonIgnore
    public int getInt(String key, int def) {
        Object value = getObject(key);
        // Only an exact Integer matches, so a stored Long or Double such as 3.0 returns def.
        if (value instanceof Integer) {
            return (int) value;
        } else {
            return def;
        }
    }

    @JsonIgnore
    public String getString(String key) {
        Object value = getObject(key);
        if (value instanceof String) {
            return (String) value;
        } else {
            return null;
        }
    }

    public JsonParams(@NonNull String type) {
        super(type);
    }

    @JsonIgnore
    public JsonParams put(String key, int value) {
        ensureMap();
        this.map.put(key, value);
        return this;
    }

    @JsonIgnore
    public JsonParams put(String key, boolean value) {
        ensureMap();
        this.map.put(key, value);
        return this;
    }

    @JsonIgnore
    public JsonParams put(String key, String value) {
        ensureMap();
        this.map.put(key, value);
        return this;
    }
}
