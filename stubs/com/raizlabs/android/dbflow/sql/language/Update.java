/*
 * Stand-in for DBFlow 4's Update, written for this project: UPDATE of a table, completed by set().
 */
package com.raizlabs.android.dbflow.sql.language;

public class Update<TModel> {
    private final Class<TModel> table;

    Update(Class<TModel> table) {
        this.table = table;
    }

    public Set<TModel> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
