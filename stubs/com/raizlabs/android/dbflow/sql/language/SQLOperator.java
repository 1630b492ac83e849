/*
 * Stand-in for DBFlow 4's SQLOperator, written for this project: a condition or assignment that
 * writes itself, with its values, into a query.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {
    void appendConditionToQuery(QueryBuilder queryBuilder);
}
