/*
 * Stand-in for DBFlow 4's OrderBy, written for this project: one ORDER BY term, a column or an
 * expression, with its direction.
 */
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final String expression;
    private String direction = "";

    private OrderBy(String expression) {
        this.expression = expression;
    }

    public static OrderBy fromString(String expression) {
        return new OrderBy(expression);
    }

    public OrderBy ascending() {
        direction = " ASC";
        return this;
    }

    public OrderBy descending() {
        direction = " DESC";
        return this;
    }

    public String getQuery() {
        return expression + direction;
    }
}
