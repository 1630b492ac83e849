/*
 * Stand-in for DBFlow 4's IndexProperty, written for this project: an index on columns of a table,
 * created on demand.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Only creation is here; DBFlow's IndexProperty can also drop the index and take a given
 * DatabaseWrapper.
 */
public class IndexProperty<T> {
    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public String getIndexName() {
        return QueryBuilder.quoteIfNeeded(indexName);
    }

    public void createIfNotExists() {
        List<String> columns = new ArrayList<>();
        for (IProperty property : properties) {
            columns.add(property.getQuery());
        }
        FlowManager.getDatabaseForTable(table).getWritableDatabase().execSQL("CREATE " + (unique ? "UNIQUE " : "")
                + "INDEX IF NOT EXISTS " + getIndexName() + " ON " + FlowManager.getTableName(table)
                + "(" + String.join(", ", columns) + ")");
    }
}
