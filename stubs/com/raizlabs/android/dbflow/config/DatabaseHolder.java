/*
 * Stand-in for DBFlow 4's DatabaseHolder, written for this project: the base of the generated
 * holders, keeping their type converters and their databases by database class and by table.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }
}
