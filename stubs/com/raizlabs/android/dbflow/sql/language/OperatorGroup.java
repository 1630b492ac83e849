/*
 * Stand-in for DBFlow 4's OperatorGroup, written for this project: conditions joined by AND / OR;
 * a clause() is written in parentheses.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final boolean parentheses;
    private final List<String> separators = new ArrayList<>();
    private final List<SQLOperator> conditions = new ArrayList<>();

    OperatorGroup(boolean parentheses) {
        this.parentheses = parentheses;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    OperatorGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(parentheses ? "(" : "");
        for (int i = 0; i < conditions.size(); i++) {
            queryBuilder.append(i > 0 ? separators.get(i) : "");
            conditions.get(i).appendConditionToQuery(queryBuilder);
        }
        queryBuilder.append(parentheses ? ")" : "");
    }
}
