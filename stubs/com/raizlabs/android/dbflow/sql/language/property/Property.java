/*
 * Stand-in for DBFlow 4's Property, written for this project: a table column, quoted, from which
 * conditions (values bound as parameters) and orderings are made.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

/**
 * The table argument is dropped, so names are never qualified by table, unlike DBFlow's Property.
 * Values are bound as parameters, where DBFlow writes them as escaped literals.
 */
public class Property<T> implements IProperty<Property<T>> {
    private final String name;

    public Property(Class<?> table, String columnName) {
        name = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The value as it is stored in the column.
     */
    protected Object toDatabase(Object value) {
        return value;
    }

    private Operator operator(String operation, Object value) {
        return new Operator(name, operation, toDatabase(value));
    }

    public Operator eq(T value) {
        return operator("=", value);
    }

    public Operator eq(IProperty<?> property) {
        return new Operator(name, "=", property);
    }

    public Operator is(T value) {
        return eq(value);
    }

    public Operator is(IProperty<?> property) {
        return eq(property);
    }

    public Operator isNot(T value) {
        return operator("!=", value);
    }

    public Operator isNull() {
        return new Operator(name, " IS NULL");
    }

    public Operator like(String value) {
        return new Operator(name, " LIKE ", value);
    }

    public Operator lessThan(T value) {
        return operator("<", value);
    }

    public Operator greaterThanOrEq(T value) {
        return operator(">=", value);
    }

    public OrderBy asc() {
        return OrderBy.fromString(name).ascending();
    }

    public OrderBy desc() {
        return OrderBy.fromString(name).descending();
    }
}
