/*
 * Stand-in for DBFlow 4's From, written for this project: "SELECT ... FROM table" (or "DELETE FROM
 * table") with its inner joins. getQuery() gives the part before the joins.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * getQuery here stops before the joins, while DBFlow's includes them; only inner joins are
 * offered, and no table alias.
 */
public class From<TModel> extends BaseQueriable<TModel> {
    private final String head;
    private final List<Join<?, TModel>> joins = new ArrayList<>();

    public From(Select select, Class<TModel> table) {
        this(select.getQuery(), table);
    }

    From(String head, Class<TModel> table) {
        super(table);
        this.head = head;
    }

    public String getQuery() {
        return head + " FROM " + FlowManager.getTableName(getTable());
    }

    public <TJoin> Join<TJoin, TModel> innerJoin(Class<TJoin> table) {
        Join<TJoin, TModel> join = new Join<>(this, table);
        joins.add(join);
        return join;
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<TModel> limit(int count) {
        return where().limit(count);
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(getQuery());
        for (Join<?, TModel> join : joins) {
            join.appendTo(queryBuilder);
        }
    }
}
