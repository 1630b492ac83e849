/*
 * Stand-in for DBFlow 4's TypeConvertedProperty, written for this project: a column whose model
 * values pass through the table's TypeConverter before they are bound.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final Class<?> table;
    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.table = table;
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object toDatabase(Object value) {
        return convertToDB && value != null ? getter.getTypeConverter(table).getDBValue(value) : value;
    }
}
