/*
 * Stand-in for DBFlow 4's QueryBuilder, written for this project: collects a statement's SQL text
 * with '?' for each value, and the values to bind in the same order.
 */
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static String quoteIfNeeded(String name) {
        return name == null || name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }

    public QueryBuilder append(Object text) {
        query.append(text);
        return this;
    }

    public QueryBuilder appendValue(Object value) {
        query.append('?');
        args.add(value);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
