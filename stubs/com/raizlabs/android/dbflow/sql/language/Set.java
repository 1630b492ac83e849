/*
 * Stand-in for DBFlow 4's Set, written for this project: "UPDATE table SET a=?, b=?", narrowed by
 * where().
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Set<TModel> extends BaseQueriable<TModel> {
    private final OperatorGroup assignments = new OperatorGroup(false);

    Set(Class<TModel> table, SQLOperator... assignments) {
        super(table);
        for (SQLOperator assignment : assignments) {
            this.assignments.add(", ", assignment);
        }
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append("UPDATE ").append(FlowManager.getTableName(getTable())).append(" SET ");
        assignments.appendConditionToQuery(queryBuilder);
    }
}
