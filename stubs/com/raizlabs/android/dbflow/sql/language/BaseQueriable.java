/*
 * Stand-in for DBFlow 4's BaseQueriable, written for this project: runs the SQL that a From, Where
 * or Set writes, with its values bound, in the database of its table; rows are loaded through the
 * table's adapter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are loaded straight through the table adapter with no model cache, unlike DBFlow for tables
 * with caching enabled.
 */
public abstract class BaseQueriable<TModel> {
    private final Class<TModel> table;

    BaseQueriable(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    abstract void appendTo(QueryBuilder queryBuilder);

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        return wrapper.rawQuery(queryBuilder.getQuery(), queryBuilder.getArgs());
    }

    private TModel load(ModelAdapter<TModel> adapter, FlowCursor cursor) {
        TModel model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    public List<TModel> queryList() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<TModel> models = new ArrayList<>();
        try (FlowCursor cursor = query(database())) {
            while (cursor.moveToNext()) {
                models.add(load(adapter, cursor));
            }
        }
        return models;
    }

    public TModel querySingle() {
        try (FlowCursor cursor = query(database())) {
            return cursor.moveToFirst() ? load(FlowManager.getModelAdapter(table), cursor) : null;
        }
    }

    /**
     * The first column of the first row, as a select of COUNT gives it.
     */
    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    private long count(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long executeUpdateDelete() {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        return database().executeUpdateDelete(queryBuilder.getQuery(), queryBuilder.getArgs());
    }

    public void execute() {
        executeUpdateDelete();
    }

    public AsyncQuery<TModel> async() {
        return new AsyncQuery<>(this);
    }
}
