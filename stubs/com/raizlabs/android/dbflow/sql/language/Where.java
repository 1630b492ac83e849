/*
 * Stand-in for DBFlow 4's Where, written for this project: a From or Set followed by WHERE, ORDER
 * BY, LIMIT and OFFSET.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions can only be joined with AND here; DBFlow's Where also has or(), groupBy() and
 * having().
 */
public class Where<TModel> extends BaseQueriable<TModel> {
    private final BaseQueriable<TModel> base;
    private final OperatorGroup conditions = new OperatorGroup(false);
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(BaseQueriable<TModel> base, SQLOperator... conditions) {
        super(base.getTable());
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<TModel> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        OrderBy orderBy = OrderBy.fromString(property.getQuery());
        return orderBy(ascending ? orderBy.ascending() : orderBy.descending());
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    public Where<TModel> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        base.appendTo(queryBuilder);
        if (!conditions.isEmpty()) {
            queryBuilder.append(" WHERE ");
            conditions.appendConditionToQuery(queryBuilder);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            queryBuilder.append(i == 0 ? " ORDER BY " : ", ").append(orderBys.get(i).getQuery());
        }
        if (limit > -1 || offset > -1) {
            queryBuilder.append(" LIMIT ").append(limit);
        }
        if (offset > -1) {
            queryBuilder.append(" OFFSET ").append(offset);
        }
    }
}
