/*
 * Stand-in for DBFlow 4's AlterTableMigration, written for this project: adds the columns named in
 * onPreMigrate to a table, skipping those it already has.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only column adds are here; DBFlow's AlterTableMigration can also rename the table with
 * renameFrom().
 */
public class AlterTableMigration<TModel> {
    private final Class<TModel> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType type, String columnName) {
        columns.put(columnName, type);
        return this;
    }

    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        try (FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                            + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
                }
            }
        }
    }
}
