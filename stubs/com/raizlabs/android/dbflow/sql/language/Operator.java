/*
 * Stand-in for DBFlow 4's Operator, written for this project: "column operation value", the value
 * bound as a parameter, or written as a column name when it is a property.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Operator implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;
    private final boolean hasValue;

    public Operator(String column, String operation) {
        this.column = column;
        this.operation = operation;
        this.value = null;
        this.hasValue = false;
    }

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.hasValue = true;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(column).append(operation);
        if (value instanceof IProperty) {
            queryBuilder.append(((IProperty<?>) value).getQuery());
        } else if (hasValue) {
            queryBuilder.appendValue(value);
        }
    }
}
