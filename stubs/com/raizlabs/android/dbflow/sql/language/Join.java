/*
 * Stand-in for DBFlow 4's Join, written for this project: "INNER JOIN table ON conditions".
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * Without on(), ON is still written with no condition; DBFlow then leaves ON out.
 */
public class Join<TModel, TFromModel> {
    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final OperatorGroup on = new OperatorGroup(false);

    Join(From<TFromModel> from, Class<TModel> table) {
        this.from = from;
        this.table = table;
    }

    public From<TFromModel> on(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(" INNER JOIN ").append(FlowManager.getTableName(table)).append(" ON ");
        on.appendConditionToQuery(queryBuilder);
    }
}
